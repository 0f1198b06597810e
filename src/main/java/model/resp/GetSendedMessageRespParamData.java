/*
 * Read-only record of one announcement the user sent, together with the className it went to;
 * every getter returns its stored string unchanged.
 */
package model.resp;

/**
 * One announcement sent by the user; type is numeric text (1 parents, 4 school).
 */
public class GetSendedMessageRespParamData {
    private String uuid;
    private String title;
    private String message;
    private String createdTime;
    private String className;
    private String sendUserFirstname;
    private String sendUserLastname;
    /**
     * Text rather than an int, so a check against 1 or 4 must compare strings or parse first; an
     * unset type is null.
     */
    private String type;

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

    public String getClassName() {
        return className;
    }

    public String getSendUserFirstname() {
        return sendUserFirstname;
    }

    public String getSendUserLastname() {
        return sendUserLastname;
    }

    public String getType() {
        return type;
    }
}
