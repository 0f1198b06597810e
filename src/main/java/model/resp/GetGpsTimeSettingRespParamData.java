/*
 * Read-only record of one timed positioning period. Unlike the sleep-time records it has no status
 * setter, so its status cannot be changed on the object.
 */
package model.resp;

/**
 * One timed positioning period; times are HHmm, intervals in minutes.
 */
public class GetGpsTimeSettingRespParamData {
    private String uuid;
    private String starttime;
    private String endtime;
    private String weekdays;
    /**
     * An int, so an unset interval reads 0 minutes.
     */
    private int intervals;
    private int status;

    public String getUuid() {
        return uuid;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public int getIntervals() {
        return intervals;
    }

    public int getStatus() {
        return status;
    }
}
