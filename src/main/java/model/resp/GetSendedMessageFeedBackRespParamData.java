/*
 * Read-only record of one feedback message the user sent. Every value is a string returned
 * unchanged, so the type has to be compared or parsed by the caller.
 */
package model.resp;

/**
 * One feedback message sent by the user; type is numeric text, 4 means to the school.
 */
public class GetSendedMessageFeedBackRespParamData {
    private String uuid;
    private String title;
    private String message;
    private String createdTime;
    /**
     * Numeric text, so a check for the school compares with "4" as a string or parses first; an
     * unset type reads null, not "0".
     */
    private String type;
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

    public String getType() {
        return type;
    }

    public String getSendUserFirstname() {
        return sendUserFirstname;
    }

    public String getSendUserLastname() {
        return sendUserLastname;
    }
}
