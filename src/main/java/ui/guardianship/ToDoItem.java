/*
 * Holds a title and two dates; only time is read back, and it can be set whole or by day.
 */
package ui.guardianship;

import java.util.Calendar;
import java.util.Date;

/**
 * 一条带日期的记录：主界面用它保存轨迹查询所选的日期。
 */
public class ToDoItem {
    private String title;
    private Date createDate;
    private Date time;

    public ToDoItem(String title) {
        this.title = title;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * 改为所选的年月日（月份从0开始，与日期选择器一致），时分秒不变。
     */
    public void setTime(int year, int monthOfYear, int dayOfMonth) {
        // Starting from the current time keeps hours, minutes and seconds: 08:30 on one day
        // becomes 08:30 on the chosen day. time must be set before this call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.set(year, monthOfYear, dayOfMonth);
        time = calendar.getTime();
    }
}
