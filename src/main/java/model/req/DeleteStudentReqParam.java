/*
 * Removes a child from a class: the child uuid becomes the last path segment and is exported under
 * "childUuid".
 */
package model.req;

import java.util.Map;

public class DeleteStudentReqParam extends BaseReqParam {
    private String childUuid;

    public DeleteStudentReqParam(String childUuid) {
        this.path = "/api/class/child/" + childUuid;
        this.childUuid = childUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("childUuid", this.childUuid);
        return result;
    }

    public String getChildUuid() {
        return childUuid;
    }

    /**
     * The path built in the constructor is not updated by this setter.
     */
    public void setChildUuid(String childUuid) {
        this.childUuid = childUuid;
    }
}
