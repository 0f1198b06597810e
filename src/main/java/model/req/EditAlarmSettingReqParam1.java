package model.req;

import java.util.Map;

/**
 * Request for changing only the status of an alarm; it uses the same path as the full alarm edit.
 */
public class EditAlarmSettingReqParam1 extends BaseReqParam {
    private String uuid;
    private int status;

    public EditAlarmSettingReqParam1(String uuid, int status) {
        // The uuid is both in the path and in the parameters; a null one gives
        // "/api/alarmtime/null".
        this.path = "/api/alarmtime/" + uuid;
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
