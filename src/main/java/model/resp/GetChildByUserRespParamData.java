/*
 * Read-only record of one child of the logged-in parent. Each getter returns its field as stored.
 * Nothing in the class assigns the fields, so an unset one reads null, or 0 for sex.
 */
package model.resp;

/**
 * A child (watch) of the logged-in parent.
 */
public class GetChildByUserRespParamData {
    private String uuid;
    private String name;
    private String nickname;
    private String picUrl;
    private int sex;
    private String gradeName;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getGradeName() {
        return gradeName;
    }
}
