/*
 * Edits a batch sleep time entry by uuid, sending a start time, an end time, a weekdays string and
 * an integer status along with the uuid.
 */
package model.req;

import java.util.Map;

public class EditBatchSleeptimeReqParam extends BaseReqParam {
    private String uuid;

    private String starttime;

    private String endtime;

    private String weekdays;

    private int status;

    public EditBatchSleeptimeReqParam(String uuid, String starttime, String endtime, String weekdays, int status) {
        // The uuid fixes the path at construction; setUuid afterwards changes only the exported
        // value.
        this.path = "/api/sleeptime/batch/" + uuid ;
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
        // Each String field passes through String.valueOf, so an unset start time, end time or
        // weekdays value is sent as the text "null", while a null uuid stays a null map value.
        result.put("starttime", String.valueOf(this.starttime));
        result.put("endtime", String.valueOf(this.endtime));
        result.put("weekdays", String.valueOf(this.weekdays));
        // The int status is always present; for example 1 is exported as "1".
        result.put("status", String.valueOf(this.status));
        return result;
    }

    public String getUuid() {
        return uuid;
    }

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
