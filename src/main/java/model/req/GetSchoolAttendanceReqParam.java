/*
 * Builds the school attendance request for one clock day, with page size and page number that are
 * always sent alongside it.
 */
package model.req;

import java.util.Map;

public class GetSchoolAttendanceReqParam extends BaseReqParam
{

    private long pageSize;
    private int pageNum;
    private String clockDay;

    /**
     * There is no no-argument constructor, so the clock day is given at creation; this form leaves
     * pageSize and pageNum at 0, and export still adds them as "0".
     */
    public GetSchoolAttendanceReqParam(final String clockDay) {
        this.path = "/api/childclock/school";
        this.clockDay = clockDay;
    }

    public GetSchoolAttendanceReqParam(final long pageSize, final int pageNum, final String clockDay) {
        this.path = "/api/childclock/school";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.clockDay = clockDay;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));
        // The day string is put exactly as supplied, with no format check.
        result.put("clockDay", this.clockDay);
        return result;
    }

    public long getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(final long pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(final int pageNum) {
        this.pageNum = pageNum;
    }

    public String getClockDay() {
        return this.clockDay;
    }

    public void setClockDay(final String clockDay) {
        this.clockDay = clockDay;
    }

}
