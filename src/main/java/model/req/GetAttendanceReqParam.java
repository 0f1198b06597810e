/*
 * Requests paged data from the child clock endpoint for one child, exporting page size, page
 * number and child uuid with the base parameters.
 */
package model.req;

import java.util.Map;

public class GetAttendanceReqParam extends BaseReqParam {
    /**
     * Held as a long while pageNum is an int; both are exported as decimal text.
     */
    private long pageSize;

    private int pageNum;

    private String childUuid;

    /**
     * Both numbers default to 0 here, so the export sends "0" for each and a null childUuid until
     * the setters run.
     */
    public GetAttendanceReqParam() {
        this.path = "/api/childclock";
    }

    public GetAttendanceReqParam(long pageSize, int pageNum, String childUuid) {
        this.path = "/api/childclock";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.childUuid = childUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        // For example pageSize 20 and pageNum 1 export as "20" and "1".
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));
        result.put("childUuid", this.childUuid);
        return result;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getChildUuid() {
        return childUuid;
    }

    public void setChildUuid(String childUuid) {
        this.childUuid = childUuid;
    }
}
