/*
 * Request for putting a student into a class: the path is fixed, and phone, name and classUuid are
 * added to the base parameters under their own names.
 */
package model.req;

import java.util.Map;

/**
 * Request for adding a student, given by phone and name, to a class.
 */
public class AddStudentReqParam extends BaseReqParam {
    private String phone;
    private String name;
    private String classUuid;

    public AddStudentReqParam(String phone, String name, String classUuid) {
        this.path = "/api/class/child";
        this.phone = phone;
        this.name = name;
        this.classUuid = classUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("phone", this.phone);
        result.put("name", this.name);
        result.put("classUuid", this.classUuid);
        return result;
    }
}
