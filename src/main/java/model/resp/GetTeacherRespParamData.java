/*
 * Read-only record of one teacher of a class; each getter returns its stored string unchanged.
 */
package model.resp;

/**
 * A teacher of a class; chargedType is numeric text, 2 means head teacher.
 */
public class GetTeacherRespParamData {
    private String uuid;
    private String firstname;
    private String lastname;
    private String phone;
    private String subjectName;
    /**
     * Numeric text, so a head-teacher check compares with "2" as a string; an unset value is null.
     */
    private String chargedType;

    public String getUuid() {
        return uuid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getChargedType() {
        return chargedType;
    }
}
