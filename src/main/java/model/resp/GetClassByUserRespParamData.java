package model.resp;

/**
 * A class of the logged-in teacher or school.
 */
public class GetClassByUserRespParamData {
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
