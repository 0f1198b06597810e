/*
 * Per-class record of a uuid, a name and three counts (absence, late and early leave), all kept as
 * strings and returned unchanged by plain getters and setters.
 */
package model.resp;

public class ClassClockObject {

    private String classUuid;
    private String className;
    /**
     * The counts are strings, so arithmetic needs parsing first, and a count that was never set
     * comes back null from its getter.
     */
    private String absenceCount;
    private String lateCount;
    private String earlyLeaveCount;

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAbsenceCount() {
        return absenceCount;
    }

    public void setAbsenceCount(String absenceCount) {
        this.absenceCount = absenceCount;
    }

    public String getLateCount() {
        return lateCount;
    }

    public void setLateCount(String lateCount) {
        this.lateCount = lateCount;
    }

    public String getEarlyLeaveCount() {
        return earlyLeaveCount;
    }

    public void setEarlyLeaveCount(String earlyLeaveCount) {
        this.earlyLeaveCount = earlyLeaveCount;
    }

}
