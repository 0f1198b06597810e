/*
 * Requests the alarm time list at a fixed path, exporting only what the base class supplies, with
 * no extra parameters.
 */
package model.req;

import java.util.Map;

public class GetAlarmSettingReqParam extends BaseReqParam {
    public GetAlarmSettingReqParam() {
        this.path = "/api/alarmtime";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        return result;
    }
}
