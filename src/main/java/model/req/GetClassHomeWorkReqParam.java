/*
 * Builds the paged homework request, adding page size and page number to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetClassHomeWorkReqParam extends BaseReqParam
{

    private long pageSize;
    private int pageNum;

    public GetClassHomeWorkReqParam() {
        this.path = "/api/homework";
    }

    /**
     * pageSize is a long and pageNum an int; both stay 0 when the no-argument constructor is used
     * instead.
     */
    public GetClassHomeWorkReqParam(final long pageSize, final int pageNum) {
        this.path = "/api/homework";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // Both are written as decimal text, so pageSize 30 and pageNum 2 give "30" and "2".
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
}
