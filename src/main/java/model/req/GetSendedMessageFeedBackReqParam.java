/*
 * Builds the query for the sent-message-feedback listing, paging by a page size and a page number
 * that exportAsDictionary writes as decimal strings on top of the base class's map.
 */
package model.req;

import java.util.Map;

public class GetSendedMessageFeedBackReqParam  extends BaseReqParam{

    /**
     * Leaves both paging fields at 0, and export still sends them as "0".
     */
    public GetSendedMessageFeedBackReqParam()
    {
        this.path= "/api/message/feedback/sended";
    }
    public GetSendedMessageFeedBackReqParam(long pageSize, int pageNum) {
        this.path = "/api/message/feedback/sended";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        // With pageSize 10 and pageNum 3 the request gets "pageSize"="10" and "pageNum"="3".
        ResultDict.put("pageSize",String.valueOf(this.pageSize));
        ResultDict.put("pageNum",String.valueOf(this.pageNum));

        return ResultDict;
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

    private long pageSize;
    private int pageNum;


}
