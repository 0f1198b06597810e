package model.resp;

/**
 * Attendance totals over a range of days; longs, as they travel in long extras.
 */
public class GetClassAttendanceAnalyseRespParamData {
    /**
     * A missing total reads as 0, the same as a range with no records.
     */
    private long absenceCount;
    private long lateCount;
    private long earlyLeaveCount;

    public long getAbsenceCount() {
        return absenceCount;
    }

    public long getLateCount() {
        return lateCount;
    }

    public long getEarlyLeaveCount() {
        return earlyLeaveCount;
    }
}
