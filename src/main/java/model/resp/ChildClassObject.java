/*
 * Read-only entry for one class: each field has a getter and none has a setter, so the values stay
 * as the object was filled.
 */
package model.resp;

/**
 * A class or school tied to the account at login.
 */
public class ChildClassObject {
    private String uuid;
    private String name;
    private int chargeType;
    private String gradeName;
    private String schoolName;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
