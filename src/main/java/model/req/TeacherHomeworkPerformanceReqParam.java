/*
 * Requests receipt data for one homework message, sending only messageUuid to the receipt path
 * that the parent request and the status variant also use.
 */
package model.req;

import java.util.Map;

public class TeacherHomeworkPerformanceReqParam extends BaseReqParam{

    /**
     * The only constructor requires the id, but setMessageUuid can replace it before export.
     */
    public TeacherHomeworkPerformanceReqParam(String messageUuid)
    {
        this.path= "/api/homework/receipt";
        this.messageUuid=messageUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        ResultDict.put("messageUuid",this.messageUuid);
        return ResultDict;
    }

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    private String messageUuid;
}
