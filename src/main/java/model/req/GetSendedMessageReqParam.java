/*
 * Builds the query for the sent-message listing, carrying a page size and a page number that
 * exportAsDictionary adds as decimal strings to the base class's map.
 */
package model.req;

import java.util.Map;

public class GetSendedMessageReqParam  extends BaseReqParam{

    /**
     * Both paging fields stay 0 here and are exported as "0".
     */
    public GetSendedMessageReqParam()
    {
        this.path= "/api/message/sended";
    }
    public GetSendedMessageReqParam(long pageSize, int pageNum) {
        this.path = "/api/message/sended";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        // pageSize is a long and pageNum an int, but both become plain decimal text, e.g. 50
        // becomes "50".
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
