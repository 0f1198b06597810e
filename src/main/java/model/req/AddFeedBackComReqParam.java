/*
 * Parameters for replying to a message at /api/message/feedbacksend: the message text, the id of
 * the message answered and the sender's id. Build it in one step or use the no-arg constructor and
 * setters; exportAsDictionary then adds all three to the base map.
 */
package model.req;

import java.util.Map;

public class AddFeedBackComReqParam extends BaseReqParam
{
    private String messageUuid;
    private String message;
    private String sendUserUuid;

    public String getMessageUuid()
    {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid)
    {
        this.messageUuid = messageUuid;
    }

    public String getSendUserUuid()
    {
        return sendUserUuid;
    }

    public void setSendUserUuid(String sendUserUuid)
    {
        this.sendUserUuid = sendUserUuid;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public AddFeedBackComReqParam()
    {
        this.path = "/api/message/feedbacksend";
    }

    /**
     * Argument order is message, sender, message id, which differs from the field order above;
     * swapping the two ids would send each under the other's key.
     */
    public AddFeedBackComReqParam(String message, String sendUserUuid, String messageUuid)
    {
        this.path = "/api/message/feedbacksend";
        this.message = message;
        this.messageUuid = messageUuid;
        this.sendUserUuid = sendUserUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary()
    {
        Map<String, String> result = super.exportAsDictionary();
        result.put("message", this.message);
        result.put("messageUuid", this.messageUuid);
        result.put("sendUserUuid", this.sendUserUuid);
        return result;
    }

}
