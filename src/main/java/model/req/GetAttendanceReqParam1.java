/*
 * Builds the query parameters for the child clock-in endpoint, adding paging values to whatever
 * the base class exports.
 */
package model.req;

import java.util.Map;

public class GetAttendanceReqParam1 extends BaseReqParam
{

    private String childUuid;
    private long pageSize;
    private int pageNum;

    public GetAttendanceReqParam1() {
        this.path = "/api/childclock";
    }

    /**
     * Sets both paging values; the no-argument form leaves them at 0, which export then sends as
     * "0".
     */
    public GetAttendanceReqParam1(final long pageSize, final int pageNum) {
        this.path = "/api/childclock";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        // Starts from the base map and adds paging as decimal text, e.g. pageSize 20 and pageNum 1
        // become "20" and "1".
        final Map<String, String> result = super.exportAsDictionary();
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));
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

    public String getChildUuid() {
        return this.childUuid;
    }

    public void setChildUuid(final String childUuid) {
        this.childUuid = childUuid;
    }

}
