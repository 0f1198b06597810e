package model.resp;

/**
 * One message of a feedback conversation; createdTime is epoch milliseconds as text.
 */
public class GetFeedBackDetailItem {
    private String message;
    /**
     * Text; Long.parseLong("1000") is one second after the epoch.
     */
    private String createdTime;
    /**
     * The sender's name comes in two parts, and either may be null.
     */
    private String firstname;
    private String lastname;
    private String sendUserUuid;

    public String getMessage() {
        return message;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getSendUserUuid() {
        return sendUserUuid;
    }
}
