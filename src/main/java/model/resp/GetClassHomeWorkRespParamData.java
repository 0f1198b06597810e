/*
 * Read-only record of one homework a parent received. The getters hand back the stored strings
 * unchanged, with no parsing of dates or picture paths, so callers do that themselves.
 */
package model.resp;

/**
 * One homework received by a parent; pictures is a comma-separated list of paths.
 */
public class GetClassHomeWorkRespParamData {
    private String uuid;
    private String title;
    private String message;
    private String createdTime;
    private String sendUserFirstname;
    private String sendUserLastname;
    /**
     * Kept as one string, so splitting on commas yields the separate paths; an unset value reads
     * null.
     */
    private String pictures;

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

    public String getPictures() {
        return pictures;
    }
}
