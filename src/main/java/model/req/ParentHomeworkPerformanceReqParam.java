/*
 * Posts a parent's receipt for one homework message: the message id, a completion status and a
 * free-text comment. Two teacher-side requests use the same receipt path but send fewer keys.
 */
package model.req;

import java.util.Map;

public class ParentHomeworkPerformanceReqParam extends BaseReqParam{

    public ParentHomeworkPerformanceReqParam(String messageUuid,int completeStatus,String comment)
    {
        this.path= "/api/homework/receipt";
        this.messageUuid=messageUuid;
        this.completeStatus=completeStatus;
        this.comment=comment;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        ResultDict.put("messageUuid",this.messageUuid);
        // completeStatus goes out as decimal text, e.g. 1 becomes "1"; comment is put as given,
        // null included.
        ResultDict.put("completeStatus",String.valueOf(this.completeStatus));
        ResultDict.put("comment",this.comment);
        return ResultDict;
    }

    private String messageUuid;
    private int    completeStatus;
    private String comment;

    public String getMessageUuid() {
        return messageUuid;
    }

    public void setMessageUuid(String messageUuid) {
        this.messageUuid = messageUuid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }
}
