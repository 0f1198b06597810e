/*
 * Updates an alarm time entry found by uuid in the path; the export sends the uuid, the alarm
 * time, the weekdays text and an integer status, each as a string.
 */
package model.req;

import java.util.Map;

public class EditAlarmSettingReqParam extends BaseReqParam {
    private String uuid;
    private String alarmtime;
    private String weekdays;
    private int status;

    public EditAlarmSettingReqParam(String uuid, String alarmtime, String weekdays, int status) {
        this.path = "/api/alarmtime/" + uuid;
        this.uuid = uuid;
        this.alarmtime = alarmtime;
        this.weekdays = weekdays;
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        // The field alarmtime is exported under the key "alarmTime"; String.valueOf turns a null
        // here into the text "null", unlike the uuid entry, which is put as a null value.
        result.put("alarmTime", String.valueOf(this.alarmtime));
        result.put("weekdays", String.valueOf(this.weekdays));
        result.put("status", String.valueOf(this.status));
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The path is not rebuilt, so it still names the uuid given at construction.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(String alarmtime) {
        this.alarmtime = alarmtime;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
