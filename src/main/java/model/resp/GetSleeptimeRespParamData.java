/*
 * Holds one sleep time of the watch. Only status has a setter, so a switch can turn the period on
 * or off on the object while the times and weekdays stay as read.
 */
package model.resp;

/**
 * One sleep time of the watch; times are HHmm, status 1 means on.
 */
public class GetSleeptimeRespParamData {
    private String uuid;
    private String starttime;
    private String endtime;
    private String weekdays;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
