/*
 * One timetable entry: weekday, site, subject name and subject id, held as plain fields with
 * accessors. MakeTimeTableReqParam puts a list of these into its request map as objects, not
 * strings.
 */
package model.req;

public class TimetableObject {
    /**
     * No range is checked for weekday or site; any int set here is carried as is.
     */
    private int weekday;
    private String subjectName;

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectUuid() {
        return subjectUuid;
    }

    public void setSubjectUuid(String subjectUuid) {
        this.subjectUuid = subjectUuid;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    private String subjectUuid;
    private int site;

}
