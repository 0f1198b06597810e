/*
 * Builds the paged request for parent feedback messages, adding page size and page number to the
 * base parameters.
 */
package model.req;

import java.util.Map;

public class GetParentFeedBackMessageReqParam extends BaseReqParam
{

    private long pageSize;
    private int pageNum;

    public GetParentFeedBackMessageReqParam() {
        this.path = "/api/message/feedback";
    }

    /**
     * Page size comes first, then page number; both stay 0 with the no-argument constructor.
     */
    public GetParentFeedBackMessageReqParam(final long pageSize, final int pageNum) {
        this.path = "/api/message/feedback";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // Written as decimal text, so pageSize 50 and pageNum 2 give "50" and "2".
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
