package model.resp;

/**
 * One comment on a moment; commentsType 1 is a reply to parentName, createdTime is epoch
 * milliseconds as text.
 */
public class CommentsObject {
    private String uuid;
    private String userUuid;
    /**
     * An int, so a missing commentsType reads as 0 and never counts as a reply.
     */
    private int commentsType;
    private String parentName;
    private String text;
    private String userName;
    /**
     * Text, so parse it with Long.parseLong before building a date from it.
     */
    private String createdTime;
    private String userToken;

    public String getUuid() {
        return uuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public int getCommentsType() {
        return commentsType;
    }

    public String getParentName() {
        return parentName;
    }

    public String getText() {
        return text;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUserToken() {
        return userToken;
    }
}
