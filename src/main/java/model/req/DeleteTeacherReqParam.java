/*
 * Removes a teacher from a class, naming both the class and the user; the two ids are joined into
 * the path and exported as separate parameters.
 */
package model.req;

import java.util.Map;

public class DeleteTeacherReqParam extends BaseReqParam {
    private String classUuid;

    private String userUuid;

    /**
     * Only the base path is set here; both ids stay null and are exported as null until set.
     */
    public DeleteTeacherReqParam() {
        this.path = "/api/class/teacher";
    }

    public DeleteTeacherReqParam(String classUuid, String userUuid) {
        // Class uuid comes first, then user uuid: for example "c1" and "u2" give
        // "/api/class/teacher/c1/u2".
        this.path = "/api/class/teacher/" + classUuid + "/" + userUuid;
        this.classUuid = classUuid;
        this.userUuid = userUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("classUuid", this.classUuid);
        result.put("userUuid", this.userUuid);
        return result;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
