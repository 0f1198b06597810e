/*
 * Builds the query for the sent-homework listing: a page size and a page number, which
 * exportAsDictionary adds as decimal strings to whatever map the base class returns.
 */
package model.req;

import java.util.Map;

public class GetSendedClassHomeWorkReqParam  extends BaseReqParam{

    /**
     * Leaves pageSize and pageNum at 0, so export sends "0" for both unless the setters are called
     * first.
     */
    public GetSendedClassHomeWorkReqParam()
    {
        this.path= "/api/homework/sended";
    }
    public GetSendedClassHomeWorkReqParam(long pageSize, int pageNum) {
        this.path = "/api/homework/sended";
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        // With pageSize 20 and pageNum 1 this adds "pageSize"="20" and "pageNum"="1".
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
