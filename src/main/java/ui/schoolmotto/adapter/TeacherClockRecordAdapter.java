/*
 * Builds one list row per child's clock records for a day: a name cut to four characters, an
 * avatar, a holiday notice and a horizontal timeline of clock events. getView builds the day
 * window from datePrefix plus the record's start and end times, parses both with
 * convertRecordTimeToStamp, and derives how many pixels one minute covers from the screen width
 * minus 122dp. Each event is inflated as a marker and shifted right by left padding in proportion
 * to its minutes after the start. Recycled rows first lose the markers a previous bind added,
 * through removeChildView, so only the layout's first child survives.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.App;
import com.evderen.R;
import com.jkt.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.resp.ChildClockObject;
import model.resp.TimesObject;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class TeacherClockRecordAdapter extends MyBaseAdapter {
    /**
     * list_clock 当天的打卡记录列表
     */
    private List<ChildClockObject> list_clock = new ArrayList<ChildClockObject>();

    /**
     * Read once when the adapter is built, from the "imageDownloadPath" preference with "" as
     * default, and put in front of every picUrl.
     */
    private String image_url = (String) SharedPreferencesUtil.getParam(context, "imageDownloadPath", "");

    private String datePrefix;

    public TeacherClockRecordAdapter(Context context, List<ChildClockObject> list_clock, String datePrefix) {
        super(context);
        this.list_clock = list_clock;
        this.datePrefix = datePrefix;
    }

    @Override
    public int getCount() {
        // Both branches give the list size.
        return list_clock.size() == 0 ? 0 : list_clock.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_clock_record_adapter_item, null);
        }

        ChildClockObject data = list_clock.get(position);

        // removeChildView runs before any marker is added; without it a recycled row would also
        // show the previous row's markers.
        FrameLayout frameLayout = get(convertView, R.id.framelayoutline);// 整体打卡的线条画布
        TextView tv_name = get(convertView, R.id.tv_name);// 小朋友姓名
        final TextView tvrecord = get(convertView, R.id.tv_record);// 节假日状态显示
        // A name longer than four characters shows its first four plus "...", so a five-character
        // name loses one character; null or empty names go to the else branch as they are.
        if (!TextUtils.isEmpty(data.getName()) && data.getName().length() > 4) {
            String name_short = data.getName().substring(0, 4);
            String name = name_short + "...";
            tv_name.setText(name);
        } else {
            tv_name.setText(data.getName());//名字不超过4个字符
        }
        final CircleImageView personImage = get(convertView, R.id.person_image);// 小朋友的头像

        /***
         * 动态的生成进出记录的item 可根据模块的添加情况，然后生成相应的view
         */
        // 每次去除之前的view
        removeChildView(frameLayout);
        // 动态绘制时间轴区域
        float lineWidth = App.getInstance().screenWidth - FunctionUtil.dip2px(context, 122);

        // 得到打卡线最初和结束的时间

        String startTime = datePrefix + list_clock.get(position).getDayStartTime() + "00";
        String endTime = datePrefix + list_clock.get(position).getDayEndTime() + "00";

        // The joined strings must fill yyyyMMddHHmmss, so the day times give the hour and minute
        // and the trailing "00" gives the seconds.
        long startTimeLong = convertRecordTimeToStamp(startTime);
        long endTimeLong = convertRecordTimeToStamp(endTime);

        //一分钟画多少像素
        float lineWidthMinAvg = lineWidth / ((endTimeLong - startTimeLong) / 1000 / 60);
        // Any non-zero holidayFlag shows the holiday notice; it is hidden again on recycled rows
        // when the flag is 0.
        if (list_clock.get(position).getHolidayFlag() == 0) {//不是节假日
            tvrecord.setVisibility(View.GONE);
        } else {
            tvrecord.setVisibility(View.VISIBLE);
            tvrecord.setText("今天是节假日");
        }


        // Both branches make the same call, so the avatar is requested for any picUrl value.
        if (list_clock.get(position).getPicUrl() != null && !list_clock.get(position).getPicUrl().isEmpty()) {
            ImageLoader.getInstance().displayImage(image_url + list_clock.get(position).getPicUrl(), personImage);
        } else {
            ImageLoader.getInstance().displayImage(image_url + list_clock.get(position).getPicUrl(), personImage);

        }
        // With no times, the timeline keeps only its first child.
        if (list_clock.get(position).getTimes() != null && list_clock.get(position).getTimes().size() != 0) {
            for (int i = 0; i < list_clock.get(position).getTimes().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.framlayout_item, null);
                final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);// 动态的创建的打卡时间点
                ImageView image_circle = (ImageView) view.findViewById(R.id.imagecircle);//异常的图形显示
                final TextView tv_record = (TextView) view.findViewById(R.id.tv_record);//门禁机或者闸机的名称+进出状态
                // Tapping a marker's circle toggles its time and record labels together, which
                // lets the hidden middle labels be shown.
                image_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tv_time.getVisibility() == View.VISIBLE && tv_record.getVisibility() == View.VISIBLE) {
                            tv_time.setVisibility(View.INVISIBLE);
                            tv_record.setVisibility(View.INVISIBLE);
                        } else {
                            tv_time.setVisibility(View.VISIBLE);
                            tv_record.setVisibility(View.VISIBLE);
                        }
                    }
                });

                TimesObject timesObject = data.getTimes().get(i);
                tv_time.setText(FunctionUtil.times1("" + timesObject.getClockTime()));
                //只考虑闸机，门禁机只显示时间,不作图形显示
                if (endTimeLong > timesObject.getClockTime() && startTimeLong < timesObject.getClockTime() && timesObject.getRollMachineType() == 1) {
                    // This first colour holds only for inoutstatus values other than 0 and 1;
                    // those two cases below replace it.
                    image_circle.setBackgroundResource(R.drawable.circle_shape_red);
                } else {
                    image_circle.setBackgroundResource(R.drawable.circle_shape_blue);
                }
                // With a single event, i is both 0 and last, so its labels show.
                if (i == data.getTimes().size() - 1 || i == 0) {//首尾两个时间点，总是显示的
                    tv_time.setVisibility(View.VISIBLE);
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_time.setVisibility(View.INVISIBLE);
                    tv_record.setVisibility(View.INVISIBLE);
                }

                if (timesObject.getInoutstatus() == 0) { //出校
                    // An exit on a type 1 machine before the day end turns red.
                    if (timesObject.getClockTime() < endTimeLong && timesObject.getRollMachineType() == 1) {
                        image_circle.setBackgroundResource(R.drawable.circle_shape_red);
                    } else {
                        image_circle.setBackgroundResource(R.drawable.circle_shape_blue);
                    }
                    tv_record.setText(timesObject.getRollMachineName() + "(出)");
                } else if (timesObject.getInoutstatus() == 1) { //进校
                    // An entry on a type 1 machine after the day start turns red.
                    if (timesObject.getClockTime() > startTimeLong && timesObject.getRollMachineType() == 1) {
                        image_circle.setBackgroundResource(R.drawable.circle_shape_red);
                    } else {
                        image_circle.setBackgroundResource(R.drawable.circle_shape_blue);
                    }
                    tv_record.setText(timesObject.getRollMachineName() + "(进)");
                }
                // Events with clockTime 0 get their labels set but are never added to the
                // timeline.
                if (timesObject.getClockTime() != 0) {
                    long time = list_clock.get(position).getTimes().get(i).getClockTime();
                    FrameLayout.LayoutParams params = null;
                    // The minute difference is whole-number long division done before the float
                    // conversion. Example: with an 08:00–18:00 window (600 minutes) and a 600px
                    // line, the scale is 1px per minute, so a 09:30 clock is 90 minutes in and
                    // gets 90px of left padding; clocks before the start clamp to 0 and clocks
                    // after the end clamp to 600.
                    float clockMinTime = (list_clock.get(position).getTimes().get(i).getClockTime() - startTimeLong) / 1000 / 60;
                    if (clockMinTime >= ((endTimeLong - startTimeLong) / 1000 / 60)) {
                        clockMinTime = ((endTimeLong - startTimeLong) / 1000 / 60);
                    } else if (clockMinTime < 0) {
                        clockMinTime = 0;
                    }

                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;

                    // All markers share the same FrameLayout slot, so the padding set next is the
                    // only thing that spreads them horizontally.
                    view.setLayoutParams(params);
                    // 根据打卡时间动态计算左边的间距
                    view.setPadding((int) (clockMinTime * lineWidthMinAvg), 0, 0, 0);
                    frameLayout.addView(view);

                }
            }
        }

        return convertView;

    }

    /***
     * 移除除第一个以外的子view
     */

    private void removeChildView(FrameLayout frameLayout) {
        // Index 0 is kept and every later child is removed.
        int count = frameLayout.getChildCount();
        if (count > 1) {
            frameLayout.removeViews(1, count - 1);
        }
    }

    /**
     * 把一个日期String转换成时间戳
     *
     * @param time yyyyMMddHHmmss格式的日期，转换为毫秒值
     */
    private long convertRecordTimeToStamp(String time) {
        // The format uses the device's default time zone; a string that fails to parse leaves the
        // stamp at 0.
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMddHHmmss");
        long timeStamp = 0;
        try {

            Date date = sdf_date.parse(time);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

}
