/*
 * Uses the same receipt path and messageUuid as the single-key teacher request and adds
 * completeStatus, exported as decimal text. The only constructor needs both values; the setters
 * can change them afterwards.
 */
package model.req;

import java.util.Map;

public class TeacherHomeworkPerformanceReqParam1 extends BaseReqParam{

    public TeacherHomeworkPerformanceReqParam1(String messageUuid,int completeStatus)
    {
        this.path= "/api/homework/receipt";
        this.messageUuid=messageUuid;
        this.completeStatus=completeStatus;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        ResultDict.put("messageUuid",this.messageUuid);
        // A completeStatus of 2 goes out as "completeStatus"="2".
        ResultDict.put("completeStatus",String.valueOf(this.completeStatus));
        return ResultDict;
    }

    private int completeStatus;
    private String messageUuid;

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }


}
