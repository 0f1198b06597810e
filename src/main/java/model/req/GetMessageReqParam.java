/*
 * Builds the paged message request, adding page size and page number to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetMessageReqParam extends BaseReqParam
{

    private long pageSize;
    private int pageNum;

    public GetMessageReqParam() {
        this.path = "/api/message";
    }

    /**
     * Page size comes first, then page number; the no-argument form leaves both at 0.
     */
    public GetMessageReqParam(final long pageSize, final int pageNum) {
        this.path = "/api/message";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // Values go out as text, e.g. pageSize 20 and pageNum 1 become "20" and "1".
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
