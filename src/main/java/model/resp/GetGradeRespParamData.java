package model.resp;

/**
 * A grade of a school.
 */
public class GetGradeRespParamData {
    /**
     * Filled by name from the answer; a missing key stays null.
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
