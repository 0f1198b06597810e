/*
 * Per-child clock record holding name, picture, calendar date, holiday flag, day start and end
 * times, and a list of TimesObject entries. The getters for the two time strings and the date
 * return an empty string in place of a null or empty value, so callers can use them without null
 * checks. The other getters return the stored values as they are.
 */
package model.resp;

import android.text.TextUtils;

import java.util.List;

public class ChildClockObject {

    private List<TimesObject> times;

    private String dayStartTime;

    private String dayEndTime;

    private String name;

    private String picUrl;

    private String calendarDate;//日期

    private int holidayFlag;//是否假日

    public List<TimesObject> getTimes() {
        return times;
    }

    public void setTimes(List<TimesObject> times) {
        this.times = times;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing start time comes back as "".
     */
    public String getDayStartTime() {
        return TextUtils.isEmpty(dayStartTime)?"":dayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public String getDayEndTime() {
        return TextUtils.isEmpty(dayEndTime)?"":dayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCalendarDate() {
        return TextUtils.isEmpty(calendarDate)?"":calendarDate;
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    public int getHolidayFlag() {
        return holidayFlag;
    }

    public void setHolidayFlag(int holidayFlag) {
        this.holidayFlag = holidayFlag;
    }
}
