/*
 * Builds the paged request for the moment list, adding page number and page size to the base
 * parameters.
 */
package model.req;

import java.util.Map;

public class GetMomentListReqParam extends BaseReqParam
{

    /**
     * Both paging fields are int here and default to 0.
     */
    private int pageNum;
    private int pageSize;

    public GetMomentListReqParam() {
        this.path = "/api/wonderful/list";
    }

    /**
     * Unlike the other paged requests, page number comes first: (1, 20) means pageNum 1 and
     * pageSize 20.
     */
    public GetMomentListReqParam(final int pageNum, final int pageSize) {
        this.path = "/api/wonderful/list";
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        result.put("pageSize", String.valueOf(this.pageSize));
        result.put("pageNum", String.valueOf(this.pageNum));
        return result;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(final int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

}
