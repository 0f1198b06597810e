/*
 * Holds one timetable entry: an int weekday, a subject name and uuid pair, and an int site, all
 * stored and returned by plain accessors without range checks, so unset ints read as 0.
 */
package model.resp;

public class GetTimeTableRespParamData {
	private int weekday;
	private String subjectName;
	private String subjectUuid;
	private int site;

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
	

}
