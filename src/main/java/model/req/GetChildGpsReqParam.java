/*
 * Request for class GPS positions keyed by an array of child ids, which travels only in the object
 * map.
 */
package model.req;

import java.util.Map;

public class GetChildGpsReqParam extends BaseReqParam
{

    private String[] childUuids;

    public GetChildGpsReqParam() {
        this.path = "/api/childgps/class";
    }

    public GetChildGpsReqParam(final String[] childUuids) {
        this.path = "/api/childgps/class";
        this.childUuids = childUuids;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        // The string map form gives null, so callers need exportAsDictObject to send the ids.
        return null;
    }

    @Override
    public Map<String, Object> exportAsDictObject() {
        final Map<String, Object> map = super.exportAsDictObject();
        // The array reference itself is put, not its text form.
        map.put("childUuids", this.childUuids);
        return map;
    }

}
