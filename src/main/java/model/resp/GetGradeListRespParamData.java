package model.resp;

/**
 * A grade of the school.
 */
public class GetGradeListRespParamData {
    /**
     * Set by name from the JSON; an absent key stays null.
     */
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
