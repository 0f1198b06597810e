package model.req;

import java.util.Map;

/**
 * Request for switching a fence on or off; only uuid and status are sent.
 */
public class EditFenceSettingReqParam1 extends BaseReqParam {
    private String uuid;
    private int status;

    public EditFenceSettingReqParam1(String uuid, int status) {
        // Title, coordinates and radius are not sent.
        this.path = "/api/fencesetting/" + uuid;
        this.uuid = uuid;
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        result.put("status", String.valueOf(this.status));
        return result;
    }
}
