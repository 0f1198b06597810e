/*
 * Request for the child list of one class, adding the class id to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetClassChildListReqParam extends BaseReqParam
{

    private String classUuid;

    public GetClassChildListReqParam() {
        this.path = "/api/class/child";
    }

    public GetClassChildListReqParam(final String classUuid) {
        this.path = "/api/class/child";
        this.classUuid = classUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // The id is put as stored, so using the no-argument constructor without setClassUuid puts
        // a null value.
        result.put("classUuid", this.classUuid);

        return result;
    }

    public String getClassUuid() {
        return this.classUuid;
    }

    public void setClassUuid(final String classUuid) {
        this.classUuid = classUuid;
    }

}
