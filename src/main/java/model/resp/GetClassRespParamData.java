package model.resp;

/**
 * A class of a grade.
 */
public class GetClassRespParamData {
    /**
     * Gson sets these by field name; an absent key leaves null.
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
