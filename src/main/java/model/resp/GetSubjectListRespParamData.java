package model.resp;

/**
 * A subject of the school.
 */
public class GetSubjectListRespParamData {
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
