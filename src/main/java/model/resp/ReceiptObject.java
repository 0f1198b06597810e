/*
 * Read-only record of one child's homework receipt; the getters return the stored strings
 * unchanged.
 */
package model.resp;

/**
 * One child's homework receipt; completeStatus "0", "1" or empty when not yet read.
 */
public class ReceiptObject {
    private String time;
    private String childname;
    private String picUrl;
    /**
     * Null and empty are different values, so a test for "not yet read" has to cover both.
     */
    private String completeStatus;
    private String comment;

    public String getTime() {
        return time;
    }

    public String getChildname() {
        return childname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public String getComment() {
        return comment;
    }
}
