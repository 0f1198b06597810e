/*
 * Read-only record of one like, naming the user who gave it; both getters return the stored
 * strings.
 */
package model.resp;

/**
 * One like of a moment.
 */
public class WonderfulPraiseDO {
    private String userName;
    private String userUuid;

    public String getUserName() {
        return userName;
    }

    public String getUserUuid() {
        return userUuid;
    }
}
