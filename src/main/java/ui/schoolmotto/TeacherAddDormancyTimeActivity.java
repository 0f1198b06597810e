/*
 * Lets a teacher add a new sleep period or edit an existing one, picking a start time, an end time
 * and a set of weekdays before the period is sent to the server. Intent extras from the caller
 * choose the mode: flag "1" pre-fills the fields and later sends an edit request with the given
 * uuid, and any other value starts with empty fields and sends an add request. Time picks write
 * straight into their TextViews, and the weekday picker activity returns its choice through
 * onActivityResult. On the button press the visible text is checked, parsed back into hour and
 * minute, and sent. After a successful request, message 121 goes to SetDormancyTime.handler and
 * the activity finishes.
 */
package ui.schoolmotto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evderen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import model.req.AddBatchSleeptimeReqParam;
import model.req.EditBatchSleeptimeReqParam;
import model.resp.AddBatchSleeptimeRespParam;
import model.resp.EditBatchSleeptimeRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.MyTimePickerDialog;
import ui.set.PickWeekDialogActivity;
import ui.set.SetDormancyTime;

import util.FunctionUtil;

import view.DownOptionPopupWindow;
import view.PickerDialog;

/**
 * The class-level lint suppressions cover the API-level theme switch and the resource and constant
 * usages below.
 */
@SuppressLint({ "NewApi", "ResourceAsColor", "WrongConstant" })
public class TeacherAddDormancyTimeActivity extends TitleActivity{
    private Button btn_add;
    private LinearLayout layout_start_time;
    private TextView tv_start_time;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private LinearLayout ll_week;
    private TextView tv_week;
    private ImageView start_time_img,end_time_img,week_img;
    private Dialog dialog;
    private PickerDialog pWeekDialog;
    // starttime, endtime and weekDays hold the raw intent extras; weekDays is kept so an edit can
    // reuse the original weekdays when the picker is never opened.
    private String choseWeeks = null, starttime = null, endtime = null;
    // Weekday numbers from the picker's result list; the whole list is replaced on each RESULT_OK.
    private ArrayList<String> numberweek = new ArrayList<String>();
    String start_time,end_time;
    // str_week_num holds the picked weekdays as digits joined by "/", such as "1/3/5". It stays
    // null until the picker returns, and that null is how the button handler and the picker launch
    // tell that no new choice was made.
    private String flag,uuid,str_week_num,weekDays,weekLine;
    private FrameLayout container;
    // Zero-padded parts of the last chosen start time; the end-time listener keeps its parts in
    // locals instead.
    String hour,min;
    // The right title button is set before setContentView. The later steps must run in this order:
    // initView looks up the views that initListener then registers.
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The popup takes container, which initView assigns, so this listener depends on initView
        // having run before any click.
        setRightTextBtn(R.string.instructions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击右侧按钮弹出操作提示
                DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn,getResources().getString(R.string.immediatel_wake));
            }
        });

        setContentView(R.layout.activity_add_dormancytime);
        getSDKVersion();
        initView();
        initListener();
        initData();
    }

    public void getSDKVersion(){
        // Build.VERSION.SDK is the API level as a string, so it is parsed before the comparison;
        // Holo Light is applied only from API 11 upward.
        String version = Build.VERSION.SDK; // API Level
        if (Integer.parseInt(version) >= 11){
            setTheme(android.R.style.Theme_Holo_Light);
        }
    }

    // Reads the mode and the existing values from the intent, then fills the fields or clears them
    // according to flag.
    private void initView() {
        container = (FrameLayout) findViewById(R.id.container);
        // The container's foreground starts fully transparent; this call requires the layout to
        // give the container a foreground drawable.
        container.getForeground().setAlpha(0);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        starttime = intent.getStringExtra("starttime");
        endtime = intent.getStringExtra("endtime");
        weekDays = intent.getStringExtra("week");
        uuid = intent.getStringExtra("uuid");
        String str_week_intent = "";
        // Turns each character of the week extra into a weekday label, with digits 1 to 7 mapped
        // to Monday to Sunday. Any other character is copied unchanged, so "1/3" becomes "周一/周三".
        // An empty or missing extra leaves the label empty.
        if (!TextUtils.isEmpty(weekDays)) {
            for (int i = 0; i < weekDays.length(); i++) {
                String str = String.valueOf(weekDays.charAt(i));
                if (str.equals("1")) {
                    str_week_intent = str_week_intent + "周一";
                } else if (str.equals("2")) {
                    str_week_intent = str_week_intent + "周二";
                } else if (str.equals("3")) {
                    str_week_intent = str_week_intent + "周三";
                } else if (str.equals("4")) {
                    str_week_intent = str_week_intent + "周四";
                } else if (str.equals("5")) {
                    str_week_intent = str_week_intent + "周五";
                } else if (str.equals("6")) {
                    str_week_intent = str_week_intent + "周六";
                } else if (str.equals("7")) {
                    str_week_intent = str_week_intent + "周日";
                } else {
                    str_week_intent = str_week_intent + weekDays.charAt(i);
                }
            }
        }
        btn_add = getView(R.id.btn_add);
        layout_start_time = getView(R.id.layout_start_time);
        tv_start_time = getView(R.id.tv_start_time);
        ll_end_time = getView(R.id.ll_end_time);
        tv_end_time = getView(R.id.tv_end_time);
        ll_week = getView(R.id.ll_week);
        tv_week = getView(R.id.tv_week);
        start_time_img = getView(R.id.start_time_img);
        end_time_img = getView(R.id.end_time_img);
        week_img = getView(R.id.week_img);
        // Only the exact string "1" selects edit mode; a null or any other flag value falls
        // through to add mode.
        if ("1".equals(flag)) {
            // In edit mode the stored times go through FunctionUtil.getStrAlarm for display, and
            // the button handler later reverses this with getAlarmStr.
            tv_start_time.setText(FunctionUtil.getStrAlarm(starttime));
            tv_end_time.setText(FunctionUtil.getStrAlarm(endtime));
            tv_week.setText(str_week_intent);
            btn_add.setText("修改");
            setTitle("修改休眠时间");
        } else {
            tv_start_time.setText("");
            tv_end_time.setText("");
            tv_week.setText("");
            btn_add.setText("添加");
            setTitle(R.string.add_dormancy_time);
        }
    }

    // Each of the four rows and the button is routed to this activity's onClick, so TitleActivity
    // must be a View.OnClickListener.
    private void initListener() {
        btn_add.setOnClickListener(this);
        layout_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_week.setOnClickListener(this);
    }

    private void initData() {

    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str_week = "";
        // Only RESULT_OK is handled, and the request code is ignored; any other
        // result leaves the current week selection untouched.
        switch (resultCode) {
            case RESULT_OK:
                // The picked list replaces numberweek, so a later pick never merges with an
                // earlier one.
                numberweek = data.getStringArrayListExtra("listWeek");
                // The sort compares strings, which orders single digits correctly: ["5","1","3"]
                // becomes ["1","3","5"].
                Collections.sort(numberweek); //对获取的数组集合进行从小到大的排序
                str_week_num = "";
                // Builds the digit string and the label together, putting "/" after every entry
                // except the last. For ["1","3"] this gives str_week_num "1/3" and the label
                // "周一/周三". A number outside 1 to 7 still goes into str_week_num but adds no label,
                // and a non-numeric entry makes parseInt throw NumberFormatException.
                for (int i = 0; i < numberweek.size(); i++) {
                    if (i != numberweek.size() - 1) {
                        str_week_num = str_week_num + numberweek.get(i) + "/";
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            str_week = str_week + "周一/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            str_week = str_week + "周二/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            str_week = str_week + "周三/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            str_week = str_week + "周四/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            str_week = str_week + "周五/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            str_week = str_week + "周六/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            str_week = str_week + "周日/";
                        }
                    } else {
                        str_week_num = str_week_num + numberweek.get(i);
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            str_week = str_week + "周一";
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            str_week = str_week + "周二";
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            str_week = str_week + "周三";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            str_week = str_week + "周四";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            str_week = str_week + "周五";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            str_week = str_week + "周六";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            str_week = str_week + "周日";
                        }
                    }
                }
                tv_week.setText(str_week);

                break;
            default:
                break;
        }
    }

    // Calls super.onClick first so TitleActivity can handle its own title views before the row ids
    // are matched here.
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.layout_start_time:
                // The picker opens at the current time in 24-hour mode rather than at the time
                // already shown.
                Calendar calendar = Calendar.getInstance();

                TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Pads hour and minute to two digits, so 7 and 5 become "07:05"; the
                        // two-digit form is what the button handler later cuts apart.
                        hour = ""+hourOfDay;
                        min = ""+minute;
                        if (hourOfDay<10){
                            hour="0"+hour;
                        }
                        if (minute<10){
                            min="0"+min;
                        }
                        tv_start_time.setText(hour+":"+min);
                    }
                };
                // Both time pickers share the dialog field, so it always refers to the picker
                // opened most recently.
                dialog = new TimePickerDialog(this, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(v.getId());
                break;
            case R.id.ll_end_time:
                Calendar c = Calendar.getInstance();

                // Same padding as the start picker, but built on MyTimePickerDialog and kept in
                // local variables, so only tv_end_time is updated.
                MyTimePickerDialog.OnTimeSetListener timeListener1 = new MyTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String hour1 = ""+hourOfDay;
                        String min1 = ""+minute;
                        if (hourOfDay<10){
                            hour1="0"+hour1;
                        }
                        if (minute<10){
                            min1="0"+min1;
                        }
                        tv_end_time.setText(hour1+":"+min1);
                    }
                };
                dialog = new MyTimePickerDialog(this, timeListener1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(v.getId());
                break;
            case R.id.ll_week:
                Intent intent = new Intent(TeacherAddDormancyTimeActivity.this, PickWeekDialogActivity.class);
                // Passes the newest selection to the picker: the digits from the last pick if
                // there are any, else the week extra from the launching intent.
                intent.putExtra("selectedWeek", TextUtils.isEmpty(str_week_num) ? weekDays : str_week_num);
                // Request code 1 is passed, but onActivityResult does not check it.
                startActivityForResult(intent, 1);

                break;
            case R.id.btn_add:
                // Validation reads the visible text, so whatever the pickers or initView put there
                // is what gets sent.
                start_time = tv_start_time.getText().toString();
                end_time = tv_end_time.getText().toString();
                String week = tv_week.getText().toString();
                if (TextUtils.isEmpty(start_time)) {
                    Toast.makeText(mContext, R.string.choose_start_time, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(end_time)) {
                    Toast.makeText(mContext, R.string.choose_end_time, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(week)) {
                    Toast.makeText(mContext, R.string.choose_week1, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The code takes the first two characters of getAlarmStr's result as the hour and
                // the next two as the minute, so that result must be at least four characters
                // long.
                String start_hour = FunctionUtil.getAlarmStr(tv_start_time.getText().toString()).substring(0,2);
                String start_minute = FunctionUtil.getAlarmStr(tv_start_time.getText().toString()).substring(2,4);
                String end_hour = FunctionUtil.getAlarmStr(tv_end_time.getText().toString()).substring(0,2);
                String end_minute = FunctionUtil.getAlarmStr(tv_end_time.getText().toString()).substring(2,4);
                // Only a period that ends later on the same day passes. Start 22:00 with end 06:00
                // fails the hour check, and 08:30 with 08:30 fails the equality check.
                if (Integer.parseInt(end_hour)<Integer.parseInt(start_hour)){
                    Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(end_hour)==Integer.parseInt(start_hour) && Integer.parseInt(end_minute) < Integer.parseInt(start_minute)){
                    Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(end_hour)==Integer.parseInt(start_hour) && Integer.parseInt(end_minute) == Integer.parseInt(start_minute)){
                    Toast.makeText(this, "开始时间不能等于结束时间", Toast.LENGTH_SHORT).show();
                }else {
                    if ("1".equals(flag)) {
                        // If the picker was never used during an edit, the original weekdays from
                        // the intent are sent back unchanged.
                        if (TextUtils.isEmpty(str_week_num)) {
                            reviseTime(FunctionUtil.getAlarmStr(start_time), FunctionUtil.getAlarmStr(end_time),weekDays);
                        } else {
                            reviseTime(FunctionUtil.getAlarmStr(start_time), FunctionUtil.getAlarmStr(end_time),str_week_num);
                        }
                    } else {
                        // Add mode always sends str_week_num. In this mode the week field is
                        // filled only by a picker result, so the empty-week check above guarantees
                        // a pick was made.
                        addDorTime(FunctionUtil.getAlarmStr(start_time), FunctionUtil.getAlarmStr(end_time), str_week_num);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 增加休眠时间
     * @param start_time
     * @param end_time
     * @param week
     */
    private void addDorTime(String start_time,String end_time,String week) {

        // The progress dialog is dismissed in both callbacks, so each request closes it exactly
        // once.
        showProgressDialog(R.string.free_ask_upload_img);
        AddBatchSleeptimeReqParam addSleeptimeReqParam = new AddBatchSleeptimeReqParam(start_time, end_time, week);
        FastReqGenerator<AddBatchSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<AddBatchSleeptimeRespParam>();
        // Adding goes through a PUT request built from the start time, end time and weekday
        // digits.
        executeRequest(fastReqGenerator.genPutRequest(addSleeptimeReqParam, AddBatchSleeptimeRespParam.class,
                new FastReqListener<AddBatchSleeptimeRespParam>() {

                    @Override
                    public void onSuccess(AddBatchSleeptimeRespParam addSleeptimeRespParam) {
                        dismissProgressDialog();
                        FunctionUtil.showToast(mContext, R.string.save_success);
                        Message message = new Message();
                        message.what = 121;
                        // The static handler is notified only when it exists; otherwise the
                        // activity still finishes.
                        if (SetDormancyTime.handler != null) {
                            SetDormancyTime.handler.sendMessage(message);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the activity stays open with the user's entries intact, so
                        // the request can be retried.
                        dismissProgressDialog();
                        FunctionUtil.showToast(mContext, error);
                    }
                }));

    }

    // Sends the edit as a POST carrying the uuid from the intent together with the new values. Its
    // callbacks behave like those in addDorTime, apart from the success text.
    private void reviseTime(String start_time,String end_time,String weekDays) {
        showProgressDialog(R.string.free_ask_upload_img);
        EditBatchSleeptimeReqParam editSleeptimeReqParam = new EditBatchSleeptimeReqParam(uuid,start_time,end_time,weekDays,1);
        FastReqGenerator<EditBatchSleeptimeRespParam> fastReqGenerator = new FastReqGenerator<EditBatchSleeptimeRespParam>();
        executeRequest(fastReqGenerator.genPostRequest(editSleeptimeReqParam, EditBatchSleeptimeRespParam.class,
                new FastReqListener<EditBatchSleeptimeRespParam>() {

                    @Override
                    public void onSuccess(EditBatchSleeptimeRespParam editSleeptimeRespParam) {
                        dismissProgressDialog();
                        FunctionUtil.showToast(mContext, R.string.edit_success);
                        Message message = new Message();
                        message.what = 121;
                        if (SetDormancyTime.handler != null) {
                            SetDormancyTime.handler.sendMessage(message);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        dismissProgressDialog();
                        FunctionUtil.showToast(mContext, error);
                    }
                }));
    }

    // Gives the blue underline to the row matching the id and the grey one to the other rows. Only
    // the two time rows call this.
    private void switchBg(int id){
        start_time_img.setImageResource(R.id.layout_start_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        end_time_img.setImageResource(R.id.ll_end_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        week_img.setImageResource(R.id.ll_week == id ? R.drawable.line_blue : R.drawable.line_grey);
    }

    /**
     * 返回对象在数组中的索引，不存在时返回-1
     * @param arr1
     * @param obj
     * @return
     */
    public static int getArrayIndexOf(Object[] arr1, Object obj) {

        // Arrays.asList wraps the array, and indexOf compares with equals. A null obj matches the
        // first null element, and a null array makes Arrays.asList throw NullPointerException.
        List<Object> arr = Arrays.asList(arr1);
        return arr.indexOf(obj);
    }
}
