/*
 * Draws one row per attendance day: the date, a holiday label, and a horizontal time line. Each
 * non-zero clock record becomes a dot on that line, placed by the number of minutes since the
 * day's start time. Each dot is an inflated framlayout_item added to the row's FrameLayout, whose
 * first child is the line itself. removeChildView clears the earlier dots at every bind, so
 * recycled rows do not pile them up. At first only the last record of one chosen day shows its
 * time and machine label, and tapping any dot toggles that dot's own labels.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.App;
import com.evderen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.resp.GetAttendanceRespParamData;
import model.resp.TimesObject;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;

/**
 * 学生考勤内容
 */
public class ClockRecordAdapter extends MyBaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The field starts as an empty list, but the constructor replaces it with the list passed in.
     */
    private List<GetAttendanceRespParamData> list = new ArrayList<>();
    public ClockRecordAdapter(Context context, List<GetAttendanceRespParamData> list) {
        super(context);
        this.mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.clock_record_adapter_item, null);
        }

        LinearLayout layout = get(convertView,R.id.infoLL);
        TextView tv_data = get(convertView,R.id.tv_data);
        TextView holidayTXT = get(convertView,R.id.holidayTXT);
        FrameLayout frameLayout = get(convertView,R.id.framelayoutline);

        GetAttendanceRespParamData data = list.get(position);

        // This must run before any dots are added, because a recycled row still holds the previous
        // item's dots after the line.
        removeChildView(frameLayout);

        // When the calendar date is empty, the row gets no dots, and its text views are not set
        // here.
        if (!TextUtils.isEmpty(data.getCalendarDate())){

            tv_data.setText(FunctionUtil.formatDate2(data.getCalendarDate()));

            // A holidayFlag of 0 hides the label; any other value shows it.
            if (data.getHolidayFlag() == 0)
                holidayTXT.setVisibility(View.GONE);
            else
                holidayTXT.setVisibility(View.VISIBLE);

//            获取屏幕的宽度
            float lineWidth = App.getInstance().screenWidth - FunctionUtil.dip2px(context,120);

            // The start and end are built as yyyyMMddHHmmss strings: the calendar date, then the
            // day's start or end time, then "00" for seconds. For example, 20180903 with 0730
            // gives 20180903073000. The line width used above is the screen width minus 120dp.
            String startTime = data.getCalendarDate() + data.getDayStartTime() + "00";
            String endTime = data.getCalendarDate() + data.getDayEndTime() + "00";
            // These two stamps are the span of the line. The pixels per minute equal lineWidth
            // divided by the whole minutes from start to end. For example, 0730 to 1730 is 600
            // minutes, so a 600px line gives 1px per minute. A string that fails to parse gives 0.
            long startTimeLong = convertRecordTimeToStamp(startTime);
            long endTimeLong = convertRecordTimeToStamp(endTime);

//            上下班之间每分钟对应的线长度，动态添加圆点的时候进行使用
            float lineWidthMinAvg = lineWidth / ((endTimeLong - startTimeLong)/1000/60);

            // showPos is the index of the first day in the whole list whose last record has a
            // non-zero clock time and a machine name. Only that day's row shows a label at first.
            // showPos stays 0 when no day matches. The whole list is scanned again at every bind.
            int showPos = 0;
            if (list.size() != 0 && list != null) {
                for (int j = 0; j < list.size(); j++) {
                    List<TimesObject> timesObjects = list.get(j).getTimes();

                    if (timesObjects != null && timesObjects.size() > 0 &&
                            timesObjects.get(timesObjects.size() - 1).getClockTime() != 0
                            && !TextUtils.isEmpty(timesObjects.get(timesObjects.size() - 1).getRollMachineName())) {
                        showPos = j;
                        break;
                    }
                }
            }

            if (data.getTimes() != null && !data.getTimes().isEmpty()) {

                for(int i=0;i<data.getTimes().size();i++){

                    View view = mInflater.inflate(R.layout.framlayout_item, null);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    ImageView image_circle = (ImageView) view.findViewById(R.id.imagecircle);
                    TextView tv_record = (TextView) view.findViewById(R.id.tv_record);

                    TimesObject timesObject = data.getTimes().get(i);
                    // Records with clock time 0 get no dot. The index i still counts these
                    // records, so the "last record" check below uses the raw list position.
                    if(timesObject.getClockTime() == 0)
                        continue;

                    tv_time.setText(FunctionUtil.times1(timesObject.getClockTime()+""));
                    // A record is red when it falls strictly between the start and the end and
                    // comes from a machine of type 1. Every other record is blue, including
                    // records exactly at the start or the end.
                    if(startTimeLong < timesObject.getClockTime() && endTimeLong > timesObject.getClockTime() && timesObject.getRollMachineType() == 1)
                        image_circle.setBackgroundResource(R.drawable.circle_shape_red);
                    else
                        image_circle.setBackgroundResource(R.drawable.circle_shape_blue);

                    // Labels start visible only for the last record of the showPos row. If that
                    // last record has clock time 0, no label in the row starts visible.
                    if (position == showPos) {
                        if (i == data.getTimes().size() - 1) {
                            tv_time.setVisibility(View.VISIBLE);
                            tv_record.setVisibility(View.VISIBLE);
                        } else {
                            tv_time.setVisibility(View.INVISIBLE);
                            tv_record.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tv_time.setVisibility(View.INVISIBLE);
                        tv_record.setVisibility(View.INVISIBLE);
                    }

//                    获取时间差时间段
                    long clockMinTime = (timesObject.getClockTime() -startTimeLong)/1000/60;

                    // The minutes from the start are clamped to the line. With a 600-minute span,
                    // a clock time 630 minutes after the start is cut to 600, so the dot sits at
                    // the end of the line. A clock time before the start gives a negative value,
                    // which becomes 0.
                    if (clockMinTime >= (endTimeLong -startTimeLong)/1000/60)
                        clockMinTime = (endTimeLong -startTimeLong)/1000/60;
                    else if (clockMinTime < 0)
                        clockMinTime = 0;

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    view.setLayoutParams(params);
                    // The dot is placed by left padding: minutes times pixels per minute,
                    // truncated to an int. For example, 120 minutes at 1.5px per minute gives
                    // 180px.
                    view.setPadding((int)(clockMinTime * lineWidthMinAvg),0,0,0);

                    // Tapping a dot shows both its labels if either one is hidden; otherwise it
                    // hides both.
                    image_circle.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            if(tv_time.getVisibility() == View.VISIBLE && tv_record.getVisibility() == View.VISIBLE){
                                tv_time.setVisibility(View.INVISIBLE);
                                tv_record.setVisibility(View.INVISIBLE);
                            }else{
                                tv_time.setVisibility(View.VISIBLE);
                                tv_record.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // An inoutstatus of 0 marks the machine name as out (出), and 1 marks it as in
                    // (进). Any other value leaves tv_record with its existing text.
                    if(timesObject.getInoutstatus()==0){//出校
                        tv_record.setText(timesObject.getRollMachineName()+"(出)");
                    }else if(timesObject.getInoutstatus()==1){//进校
                        tv_record.setText(timesObject.getRollMachineName()+"(进)");
                    }

                    // The dot is added after the line child, so the line stays at index 0 for
                    // removeChildView.
                    frameLayout.addView(view);

                }
            }
        }

        return convertView;
    }

    private void removeChildView(FrameLayout frameLayout) {
        int count = frameLayout.getChildCount();
        //为1说明只有横线一个子视图，直接返回
        if (count > 1) {
            //从1开始否则把横线也移除
            frameLayout.removeViews(1, count - 1);
        }
    }

    /**
     * Parses a yyyyMMddHHmmss string into epoch milliseconds in the device's default time zone,
     * using a new formatter on each call. On a ParseException it prints the stack trace and
     * returns 0.
     */
    private long convertRecordTimeToStamp(String time){

        long timeStamp = 0;

        SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(time);
            timeStamp = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
}
