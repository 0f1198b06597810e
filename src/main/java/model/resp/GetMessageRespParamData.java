/*
 * Read-only record of one announcement, with getters returning the stored strings unchanged. The
 * sender's name comes split into first and last name, so any display joins the two itself.
 */
package model.resp;

/**
 * One announcement received by a parent.
 */
public class GetMessageRespParamData {
    private String title;
    private String message;
    private String createdTime;
    private String sendUserFirstname;
    private String sendUserLastname;
    private String subjectName;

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

    public String getSubjectName() {
        return subjectName;
    }
}
