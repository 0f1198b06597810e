/*
 * Edits a GPS time setting picked by uuid in the path, sending a start and end time, a weekdays
 * string, an integer interval count and an integer status.
 */
package model.req;

import java.util.Map;

public class EditGpsTimeSettingReqParam extends BaseReqParam {
    private String uuid;
    private String starttime;
    private String endtime;
    private String weekdays;
    /**
     * Exported as decimal text; for example 30 becomes "30".
     */
    private int intervals;
    private int status;

    public EditGpsTimeSettingReqParam(String uuid, String starttime, String endtime, String weekdays, int intervals, int status) {
        this.path = "/api/gpstime/" + uuid;
        this.uuid = uuid;
        this.starttime = starttime;
        this.endtime = endtime;
        this.weekdays = weekdays;
        this.intervals = intervals;
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        // String.valueOf turns a null start time, end time or weekdays into the text "null",
        // whereas the uuid entry is put as is and may be null.
        result.put("starttime", String.valueOf(this.starttime));
        result.put("endtime", String.valueOf(this.endtime));
        result.put("weekdays", String.valueOf(this.weekdays));
        // The only constructor requires both ints, so they are always given explicitly; for
        // example intervals 5 and status 1 export as "5" and "1".
        result.put("intervals", String.valueOf(this.intervals));
        result.put("status", String.valueOf(this.status));
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Only the exported "uuid" follows this setter; the path keeps the constructor's value.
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

    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
