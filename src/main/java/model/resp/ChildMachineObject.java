/*
 * Read-only entry for one child, holding name, picture URL, phone and the class, grade and school
 * names, each returned unchanged by its getter.
 */
package model.resp;

/**
 * A child (watch) tied to the account at login.
 */
public class ChildMachineObject {
    private String name;
    private String picUrl;
    private String phone;
    private String className;
    private String schoolName;
    private String gradeName;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }
}
