package model.resp;

/**
 * A student of a class.
 */
public class GetStudentRespParamData {
    /**
     * Gson sets these by field name; an absent key leaves null.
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
