package model.resp;

import java.util.List;

/**
 * Attendance totals of the school for a day with one row per class.
 */
public class GetSchoolAttendanceRespParamData {
    /**
     * Totals read as 0 when the answer omits them.
     */
    private long absenceCount;
    private long lateCount;
    private long earlyLeaveCount;
    /**
     * Null when the key is absent; check it before iterating the class rows.
     */
    private List<ClassClockObject> classClockList;

    public long getAbsenceCount() {
        return absenceCount;
    }

    public long getLateCount() {
        return lateCount;
    }

    public long getEarlyLeaveCount() {
        return earlyLeaveCount;
    }

    public List<ClassClockObject> getClassClockList() {
        return classClockList;
    }
}
