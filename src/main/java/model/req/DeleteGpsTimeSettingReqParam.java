/*
 * Request for removing a GPS time setting, naming it by uuid in both the path suffix and the
 * exported "uuid" parameter.
 */
package model.req;

import java.util.Map;

public class DeleteGpsTimeSettingReqParam extends BaseReqParam {
    private String uuid;

    public DeleteGpsTimeSettingReqParam(String uuid) {
        this.path = "/api/gpstime/" + uuid;
        this.uuid = uuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Only the exported "uuid" changes; the path still holds the constructor's value.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
