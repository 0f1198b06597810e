/*
 * Read-only record of the child just switched to, carrying its school, class and phone as strings.
 * Each getter returns its field unchanged, and an unset field reads null.
 */
package model.resp;

/**
 * The child switched to.
 */
public class SwitchChildRespParamData {
    private String name;
    private String picUrl;
    private String className;
    private String schoolName;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getPhone() {
        return phone;
    }
}
