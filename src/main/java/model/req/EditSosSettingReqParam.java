/*
 * Edits a user's SOS setting, keyed by userUuid in the path, and exports the start time, end time
 * and weekdays with the userUuid; there is no status field.
 */
package model.req;

import java.util.Map;

public class EditSosSettingReqParam extends BaseReqParam {
    private String userUuid;
    private String starttime;
    private String endtime;
    private String weekdays;

    public EditSosSettingReqParam(String userUuid, String starttime, String endtime, String weekdays) {
        // Fixed at construction, so a later setUserUuid changes the exported "userUuid" but not
        // this path.
        this.path = "/api/sossetting/" + userUuid;
        this.userUuid = userUuid;
        this.starttime = starttime;
        this.endtime = endtime;
        this.weekdays = weekdays;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("userUuid", this.userUuid);
        // Null text fields become "null" through String.valueOf, while a null userUuid is put as a
        // null value.
        result.put("starttime", String.valueOf(this.starttime));
        result.put("endtime", String.valueOf(this.endtime));
        result.put("weekdays", String.valueOf(this.weekdays));
        return result;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }
}
