/*
 * Builds the paged request for one class's attendance on a single clock day, also sending an
 * integer type code. The constructor or setters fill the fields, and exportAsDictionary adds them
 * as text to the base map.
 */
package model.req;

import java.util.Map;

public class GetClassAttendanceReqParam extends BaseReqParam
{

    private long pageSize;
    private int pageNum;

    private String classUuid;
    private String clockDay;
    /**
     * Set only by the full constructor; export always includes it, as "0" when unset.
     */
    private int type;

    public GetClassAttendanceReqParam() {
        this.path = "/api/childclock/class";
    }

    /**
     * Argument order is page size, page number, class id, clock day, type.
     */
    public GetClassAttendanceReqParam(final long pageSize, final int pageNum, final String classUuid,
                    final String clockDay, final int type) {
        this.path = "/api/childclock/class";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.classUuid = classUuid;
        this.clockDay = clockDay;
        this.type = type;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));

        result.put("classUuid", this.classUuid);
        result.put("clockDay", this.clockDay);
        // A type of 2 is sent as the text "2"; the day string above is passed exactly as given.
        result.put("type", String.valueOf(this.type));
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

    public String getClassUuid() {
        return this.classUuid;
    }

    public void setClassUuid(final String classUuid) {
        this.classUuid = classUuid;
    }

    public String getClockDay() {
        return this.clockDay;
    }

    public void setClockDay(final String clockDay) {
        this.clockDay = clockDay;
    }

}
