package model.resp;

/**
 * A child found for the registering phone.
 */
public class ChildrenObject {
    /**
     * Filled by name from the answer; a missing key stays null.
     */
    private String name;
    private String uuid;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }
}
