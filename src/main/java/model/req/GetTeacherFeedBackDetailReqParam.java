/*
 * Requests feedback details for one message, identified by messageUuid, which export sends under
 * the key of the same name.
 */
package model.req;

import java.util.Map;

public class GetTeacherFeedBackDetailReqParam  extends BaseReqParam{
    private String messageUuid;

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    /**
     * messageUuid stays null with this constructor, and export puts the null as is, so set it
     * through setMessageUuid before exporting.
     */
    public GetTeacherFeedBackDetailReqParam()
    {
        this.path= "/api/message/feedbackdetails";
    }
    public GetTeacherFeedBackDetailReqParam(String messageUuid)
    {
        this.path= "/api/message/feedbackdetails";
        this.messageUuid=messageUuid;
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        ResultDict.put("messageUuid", this.messageUuid);
        return ResultDict;
    }


}
