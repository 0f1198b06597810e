/*
 * Deletes one fence setting by uuid; the uuid is appended to the path and exported under "uuid"
 * alongside the base parameters.
 */
package model.req;

import java.util.Map;

public class DeleteFenceSettingReqParam extends BaseReqParam {
    private String uuid;

    public DeleteFenceSettingReqParam(String uuid) {
        this.path = "/api/fencesetting/" + uuid;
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
     * The path stays as built in the constructor; only the exported value follows this setter.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
