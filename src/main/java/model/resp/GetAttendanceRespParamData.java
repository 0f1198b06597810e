/*
 * One attendance record: name, picture URL, calendar date, day start and end times, holiday flag,
 * a number and a list of TimesObject entries. All five string getters turn a null or empty value
 * into an empty string, so callers never get null from them. The times list, holidayFlag and
 * number come back as stored.
 */
package model.resp;

import android.text.TextUtils;

import java.util.List;

public class GetAttendanceRespParamData {
    private String name;
    private String picUrl;
    private String calendarDate;
    private String dayStartTime;
    private String dayEndTime;
    /**
     * Both ints are primitives, so they default to 0 when never set.
     */
    private int holidayFlag;
    private int number;
    private List<TimesObject> times;  //考勤列表

    /**
     * For example, a null dayStartTime returns "", while "08:00" passes through unchanged.
     */
    public String getDayStartTime() {
        return TextUtils.isEmpty(dayStartTime) ? "" : dayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    public String getDayEndTime() {
        return TextUtils.isEmpty(dayEndTime) ? "" : dayEndTime;
    }

    public void setDayEndTime(String dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    /**
     * Returns the stored list reference itself, which may be null.
     */
    public List<TimesObject> getTimes() {
        return times;
    }

    public void setTimes(List<TimesObject> times) {
        this.times = times;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return TextUtils.isEmpty(picUrl) ? "" : picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCalendarDate() {
        return TextUtils.isEmpty(calendarDate) ? "" : calendarDate;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
