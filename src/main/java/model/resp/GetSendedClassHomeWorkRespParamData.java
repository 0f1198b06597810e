/*
 * Read-only record of one homework the teacher sent. It is shaped like the received-homework
 * record but also carries the className it went to, and the getters return the stored strings
 * unchanged.
 */
package model.resp;

/**
 * One homework sent by the teacher; pictures is a comma-separated list of paths.
 */
public class GetSendedClassHomeWorkRespParamData {
    private String uuid;
    private String title;
    private String message;
    private String createdTime;
    /**
     * No split happens here; splitting on commas gives the separate paths, and an unset value
     * reads null.
     */
    private String pictures;
    private String sendUserFirstname;
    private String sendUserLastname;
    private String className;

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

    public String getPictures() {
        return pictures;
    }

    public String getSendUserFirstname() {
        return sendUserFirstname;
    }

    public String getSendUserLastname() {
        return sendUserLastname;
    }

    public String getClassName() {
        return className;
    }
}
