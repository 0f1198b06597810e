/*
 * Read-only record of one feedback message. Every field is a string returned unchanged,
 * createdTime included, so date handling and joining first and last name happen in the caller.
 */
package model.resp;

/**
 * One feedback message sent to the teacher or school.
 */
public class GetParentFeedBackMessageRespParamData {
    private String uuid;
    private String title;
    private String message;
    private String createdTime;
    private String sendUserFirstname;
    private String sendUserLastname;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getSendUserFirstname() {
        return sendUserFirstname;
    }

    public String getSendUserLastname() {
        return sendUserLastname;
    }
}
