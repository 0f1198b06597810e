/*
 * Edits one sleep time entry, located by uuid in the path, and exports its start time, end time,
 * weekdays text and integer status with the uuid.
 */
package model.req;

import java.util.Map;

public class EditSleeptimeReqParam extends BaseReqParam {
    private String uuid;

    private String starttime;

    private String endtime;

    private String weekdays;

    private int status;

    public EditSleeptimeReqParam(String uuid, String starttime, String endtime, String weekdays, int status) {
        // Unlike the batch form, the path here is "/api/sleeptime/" plus the uuid, with no batch
        // segment.
        this.path = "/api/sleeptime/" + uuid;
        this.uuid = uuid;
        this.starttime = starttime;
        this.endtime = endtime;
        this.weekdays = weekdays;
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        // String.valueOf sends any null among the three text fields as the word "null"; the uuid
        // entry, put directly, stays null instead.
        result.put("starttime", String.valueOf(this.starttime));
        result.put("endtime", String.valueOf(this.endtime));
        result.put("weekdays", String.valueOf(this.weekdays));
        result.put("status", String.valueOf(this.status));
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Changes the exported uuid without touching the path built in the constructor.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
