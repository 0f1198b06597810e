/*
 * Pages through one user's point records; userUuid, pageSize and pageNum are all fixed by the only
 * constructor and exported as strings.
 */
package model.req;

import java.util.Map;

public class MyPointReqParam extends BaseReqParam{

    public MyPointReqParam(String userUuid, int pageSize, int pageNum)
    {
        this.path= "/api/point/mylist";
        this.userUuid=userUuid;
        this.pageSize=pageSize;
        this.pageNum=pageNum;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        ResultDict.put("userUuid",this.userUuid);
        // Both page fields are ints here; e.g. pageSize 10 and pageNum 2 become "10" and "2".
        ResultDict.put("pageSize",String.valueOf(this.pageSize));
        ResultDict.put("pageNum",String.valueOf(this.pageNum));
        return ResultDict;
    }

    private String userUuid;
    private int    pageSize;
    private int    pageNum;
}
