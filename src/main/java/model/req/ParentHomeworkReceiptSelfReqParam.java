/*
 * Posts the self receipt for one homework message, identified only by messageUuid. The sole
 * constructor sets it and no setter can change it later.
 */
package model.req;

import java.util.Map;

public class ParentHomeworkReceiptSelfReqParam extends BaseReqParam{

    public ParentHomeworkReceiptSelfReqParam(String messageUuid)
    {
        this.path= "/api/homework/receipt/self";
        this.messageUuid=messageUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        ResultDict.put("messageUuid",this.messageUuid);
        return ResultDict;
    }

    private String messageUuid;
}
