/*
 * Builds the paged request for a class attendance analysis over a day range, sending page size,
 * page number, class id and the start and end days. The full constructor or the setters fill the
 * fields, and exportAsDictionary copies them into the base map, numbers converted to text.
 */
package model.req;

import java.util.Map;

public class GetClassAttendanceAnalyseReqParam extends BaseReqParam
{

    /**
     * Paging fields stay at 0 when the no-argument constructor is used.
     */
    private long pageSize;
    private int pageNum;

    private String classUuid;
    /**
     * The day bounds are plain strings passed on verbatim; no format or ordering between start and
     * end is checked here.
     */
    private String startDay;
    private String endDay;

    public GetClassAttendanceAnalyseReqParam() {
        this.path = "/api/childclock/class/analyse";
    }

    public GetClassAttendanceAnalyseReqParam(final long pageSize, final int pageNum, final String classUuid, final String startDay, final String endDay) {
        this.path = "/api/childclock/class/analyse";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.classUuid = classUuid;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // Numbers are converted with String.valueOf, so pageSize 15 becomes "15"; the three
        // strings below are put unchanged.
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));

        result.put("classUuid", this.classUuid);
        result.put("startDay", this.startDay);
        result.put("endDay", this.endDay);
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

    public String getStartDay() {
        return this.startDay;
    }

    public void setStartDay(final String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return this.endDay;
    }

    public void setEndDay(final String endDay) {
        this.endDay = endDay;
    }

}
