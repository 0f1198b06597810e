/*
 * Request for the children belonging to one class, sending the class id as its single extra
 * parameter.
 */
package model.req;

import java.util.Map;

public class GetChildReqParam extends BaseReqParam
{

    private String classUuid;

    public GetChildReqParam() {
        this.path = "/api/belong/child";
    }

    public GetChildReqParam(final String classUuid) {
        this.path = "/api/belong/child";
        this.classUuid = classUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // The id is put as stored; the no-argument constructor leaves it null until setClassUuid
        // is called.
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
