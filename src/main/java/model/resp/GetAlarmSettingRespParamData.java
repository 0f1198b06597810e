/*
 * One alarm entry from the alarm query: uuid, time, a weekdays string and an int status, each with
 * a plain getter and setter.
 */
package model.resp;

public class GetAlarmSettingRespParamData {

    private String uuid;//闹钟uuid

    private String alarmtime;//时间

    private String weekdays;

    /**
     * Primitive int, so a status that is never set reads as 0 rather than null.
     */
    private int status;

    public String getUuid() {
        return uuid;
    }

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
