/*
 * Lets the user create or edit a timed-positioning schedule and sends it to the server. The
 * schedule holds a start time, an end time, a set of weekdays, an interval in minutes and an
 * allow/forbid status. An empty "Flag" intent extra selects add mode; otherwise the screen is
 * prefilled from the intent extras, including uuid and weeks, and saving changes that record.
 * Times come from TimePickerDialogs as zero-padded "HH:mm" text and weekdays come back from
 * PickWeekDialogActivity through onActivityResult. The btn_add click validates everything before
 * saveTime builds a PUT (add) or POST (edit) request, and on success it posts message 121 to
 * TimePosition.handler and finishes.
 */
package ui.position;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import model.req.AddGpsTimeSettingReqParam;
import model.req.ChangeGpsTimeSettingReqParam;
import model.resp.AddGpsTimeSettingRespParam;
import model.resp.ChangeGpsTimeSettingRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.PickWeekDialogActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;
import view.PickerDialog;

/**
 * Registers itself as the click listener of the rows and the button and as the TextWatcher of the
 * interval field, so onClick and onTextChanged below receive those events.
 */
public class AddTimePosition extends TitleActivity implements TextWatcher{

    /**
     * Interval in minutes; onClick accepts only 1 to 250 inclusive, and saveTime parses it again
     * for the request.
     */
    private EditText interval_edit;
    private TextView tv_start_time,tv_end_time,tv_week;
    private Button btn_add;

    /**
     * Underline images under each row; switchBg paints the matching one blue and the rest grey.
     */
    private ImageView start_time_img,interval_img,end_time_img,week_img;

    private LinearLayout ll_start_time,ll_end_time,ll_week,interval_layout;

    private PickerDialog pWeekDialog;

    private RadioGroup radioGroup;
    private RadioButton radio_allow_all, radio_ban_all;
    private FrameLayout container;
    /**
     * Weekday numbers returned by PickWeekDialogActivity, replaced and sorted on each RESULT_OK.
     */
    private ArrayList<String> numberweek = new ArrayList<String>();
    private String status = "1";                                  //1允许，0禁止
    /**
     * str_week holds the labels shown in tv_week and str_week_num the same days as digits joined
     * by "/", e.g. "1/3/5". str_week_num stays null until a week result arrives, and until then
     * both the week click and saveTime fall back to weeks.
     */
    String str_week,str_week_num;
    private String choseWeeks = null;
    /**
     * Status read from the edit intent; 1 checks the allow radio and any other value checks the
     * forbid one.
     */
    private int status_intent;
    /**
     * Zero-padded parts set only by the time picker callbacks; the add request concatenates them,
     * e.g. "08"+"30" gives "0830".
     */
    private String start_hour,start_minute,end_hour,end_minute;
    /**
     * Id of the record being edited, read only in edit mode and sent with the change request.
     */
    private String uuid;
    private String week_day = "";
    private Dialog dialog;
    /**
     * weeks is the weekday string from the edit intent, reused as the selection when no days were
     * picked this session.
     */
    private String weeks,weekLine;
    private AddGpsTimeSettingReqParam req;
    private ChangeGpsTimeSettingReqParam req_change;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the timing instructions in a popup anchored to the title's right button, with
        // container passed as its backdrop.
        setRightTextBtn(R.string.instructions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownOptionPopupWindow.getInstance().containerView(container).
                        instructionsopupWindow1(mContext, mRightTxtImgFirstBtn,getResources().getString(R.string.timing)) ;
            }
        });
        // The content view must be set before initView so the getView lookups find the layout's
        // views, and initData needs those views to prefill them.
        setContentView(R.layout.add_time_position);
        getSDKVersion();
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // A missing or empty "Flag" extra means a new schedule; any non-empty value switches to
        // edit mode and reads the other extras.
        if(TextUtils.isEmpty(getIntent().getStringExtra("Flag"))){
            setTitle(R.string.add_timing_position);

        }else {
            setTitle("修改定时定位");
            btn_add.setText("修改");
            tv_start_time.setText(getIntent().getStringExtra("start_time"));
            tv_end_time.setText(getIntent().getStringExtra("end_time"));
            interval_edit.setText(getIntent().getStringExtra("time_interval"));
            // The status extra must be numeric text; the parsed value is also copied back into
            // status so an unchanged radio still sends it.
            status_intent = Integer.parseInt(getIntent().getStringExtra("status"));
            uuid = getIntent().getStringExtra("uuid");
            if(status_intent == 1){
                radio_allow_all.setChecked(true);
                status ="" +status_intent;
            }else {
                radio_ban_all.setChecked(true);
                status = "" + status_intent;
            }
            // Each character of weeks is mapped on its own: digits 1 to 7 become weekday labels
            // and anything else, such as a "/" separator, is copied unchanged, so "1/3" shows as
            // "周一/周三".
            weeks = getIntent().getStringExtra("weeks");
            String week_intent="";
            for(int i=0;i<weeks.length();i++){
                String weekDigit = String.valueOf(weeks.charAt(i));
                if(weekDigit.equals("1")){
                    week_intent += "周一";
                }else if(weekDigit.equals("2")){
                    week_intent += "周二";
                }else if(weekDigit.equals("3")){
                    week_intent += "周三";
                }else if(weekDigit.equals("4")){
                    week_intent += "周四";
                }else if(weekDigit.equals("5")){
                    week_intent += "周五";
                }else if(weekDigit.equals("6")){
                    week_intent += "周六";
                }else if(weekDigit.equals("7")){
                    week_intent += "周日";
                }else {
                    week_intent += weeks.charAt(i);
                }
            }
            tv_week.setText(week_intent);
        }

    }

    public void getSDKVersion() {
        // Build.VERSION.SDK is the API level as a string, so it is parsed before comparing; level
        // 11 and above gets the Holo Light theme.
        String sdkVersion = Build.VERSION.SDK;
        if (Integer.parseInt(sdkVersion) >= 11) {
            setTheme(android.R.style.Theme_Holo_Light);
        }
    }


    private void initView() {
        container = (FrameLayout) findViewById(R.id.container);
        // The container's foreground drawable starts fully transparent (alpha 0).
        container.getForeground().setAlpha(0);

        btn_add = getView(R.id.btn_add);

        ll_start_time = getView(R.id.ll_start_time);
        tv_start_time = getView(R.id.tv_start_time);
        ll_end_time = getView(R.id.ll_end_time);
        tv_end_time = getView(R.id.tv_end_time);
        ll_week = getView(R.id.ll_week);
        tv_week = getView(R.id.tv_week);

        interval_edit = getView(R.id.interval_edit);

        start_time_img = getView(R.id.start_time_img);
        interval_img = getView(R.id.interval_img);
        end_time_img = getView(R.id.end_time_img);
        week_img = getView(R.id.week_img);

        interval_layout = getView(R.id.interval_layout);

        radioGroup = getView(R.id.radioGroup);
        radio_allow_all = getView(R.id.radio_allow_all);
        radio_ban_all = getView(R.id.radio_ban_all);

    }

    private void initListener() {
        // The rows and the button all route to onClick below; focusing or typing in the interval
        // field moves the blue underline to it.
        btn_add.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_week.setOnClickListener(this);
        interval_layout.setOnClickListener(this);
        interval_edit.addTextChangedListener(this);
        interval_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchBg(R.id.interval_edit);
                }
            }
        });

        // Any checked id other than the allow radio, including the forbid one, sets status to "0".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_allow_all://允许
                        status = "1";
                        break;
                    default://禁止
                        status = "0";
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child result of RESULT_OK carrying a "listWeek" array
        // is taken, whatever requestCode was used.
        switch (resultCode) {
            case Activity.RESULT_OK:
                numberweek = data.getStringArrayListExtra("listWeek");
                // Sorting the strings puts single digits in numeric order, e.g. [5, 1, 3] becomes
                // [1, 3, 5], so saved and shown days are ordered regardless of how they were
                // picked.
                Collections.sort(numberweek);
                str_week = "";
                str_week_num = "";
                for (int i = 0; i < numberweek.size(); i++) {
                    // Every entry but the last gets a trailing "/", so [1, 3, 5] yields
                    // str_week_num "1/3/5" and str_week "周一/周三/周五"; a number outside 1 to 7 still
                    // enters str_week_num but adds no label.
                    if(i!=numberweek.size()-1) {
                        str_week_num += numberweek.get(i) + "/";
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            str_week += "周一" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            str_week += "周二" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            str_week += "周三" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            str_week += "周四" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            str_week += "周五" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            str_week += "周六" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            str_week += "周日" + "/";
                        }
                    }else{
                        str_week_num += numberweek.get(i);
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            str_week += "周一" ;
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            str_week += "周二" ;
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            str_week += "周三" ;
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            str_week += "周四" ;
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            str_week += "周五";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            str_week += "周六" ;
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            str_week += "周日" ;
                        }
                    }
                }

                tv_week.setText(str_week);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.ll_start_time:
                // The picker opens at the current time in 24-hour mode.
                Calendar mcalendar = Calendar.getInstance();
                TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        start_hour = hour+"";
                        start_minute = minute+"";
                        // Padding to two digits keeps the text in "HH:mm" form, e.g. 7:05 becomes
                        // "07:05", which the substring checks under btn_add depend on.
                        if(hour < 10){
                            start_hour = "0"+start_hour;
                        }
                        if(minute<10){
                            start_minute = "0"+start_minute;
                        }
                        tv_start_time.setText(start_hour +":"+ start_minute);

                    }
                };
                 // The shared dialog field keeps only the most recently opened picker.
                 dialog = new TimePickerDialog(this, timeListener, mcalendar.get(Calendar.HOUR_OF_DAY), mcalendar.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(R.id.ll_start_time);
                break;
            case R.id.ll_end_time :

                Calendar calendar = Calendar.getInstance();
                TimePickerDialog.OnTimeSetListener timeListener1 = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        end_hour = hour+"";
                        end_minute = minute+"";
                        if(hour < 10){
                            end_hour = "0"+end_hour;
                        }
                        if(minute<10){
                            end_minute = "0"+end_minute;
                        }
                        tv_end_time.setText(end_hour + ":" + end_minute);

                    }
                };
                 dialog = new TimePickerDialog(this, timeListener1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(R.id.ll_end_time);
                break;
            case R.id.ll_week :
                intent = new Intent(this, PickWeekDialogActivity.class);
                // Passes the days chosen this session if any, otherwise the weeks from the edit
                // intent (null in add mode), so the picker can open with the current selection.
                if(TextUtils.isEmpty(str_week_num)){
                    intent.putExtra("selectedWeek",weeks);
                }else{
                    intent.putExtra("selectedWeek",str_week_num);
                }
                startActivityForResult(intent,1);
                break;
            case R.id.btn_add :

                // Checks run in order: start, end, weekdays, time order, then interval, stopping
                // at the first failure with a toast.
                if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                    Toast.makeText(mContext, R.string.choose_start_time, Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    Toast.makeText(mContext, R.string.choose_end_time, Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(tv_week.getText().toString())){
                    Toast.makeText(mContext,R.string.choose_week1,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Relies on the "HH:mm" layout: characters 0 and 1 are the hour and everything
                // after the colon at index 2 is the minute.
                String starthour = tv_start_time.getText().toString().substring(0, 2);
                String startminute = tv_start_time.getText().toString().substring(3);
                String endhour = tv_end_time.getText().toString().substring(0, 2);
                String endminute = tv_end_time.getText().toString().substring(3);
                // Compares hours first, then minutes when hours tie, e.g. start 09:15 and end
                // 09:10 fails the second test; equal times are rejected too, so the end must be
                // strictly later within the same day.
                if((Integer.parseInt(endhour))<(Integer.parseInt(starthour))){
                    Toast.makeText(this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                    return;
                } else if ((Integer.parseInt(endhour) == (Integer.parseInt(starthour))) && (Integer.parseInt(endminute) < (Integer.parseInt(startminute)))) {
                    Toast.makeText(this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }else if((Integer.parseInt(endhour) == (Integer.parseInt(starthour))) && (Integer.parseInt(endminute) == (Integer.parseInt(startminute)))){
                    Toast.makeText(this,"开始时间不能等于结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }

                String time = interval_edit.getText().toString();
                // The empty check runs before parsing; the accepted interval is 1 to 250 minutes
                // inclusive, e.g. 250 saves while 0 or 251 shows the toast.
                if(!TextUtils.isEmpty(time) && Integer.parseInt(time)>=1 && Integer.parseInt(time)<=250) {
                    saveTime();
                }else{
                    FunctionUtil.showToast(mContext, "时间间隔不能小于1分钟或大于250分钟");
                }
                break;

            default:
                break;
        }
    }

    private void saveTime() {
        // The same "Flag" test as initData decides between add (PUT of a new record) and edit
        // (POST keyed by uuid).
        if(TextUtils.isEmpty(getIntent().getStringExtra("Flag"))) {
            showProgressDialog(R.string.free_ask_upload_img);
            // The add request builds times from the picker fields, e.g. 08:30 to 17:00 becomes
            // "0830" and "1700", with str_week_num as the days plus the parsed interval and
            // status.
            req = new AddGpsTimeSettingReqParam(start_hour+start_minute, end_hour+end_minute,
                    str_week_num, Integer.parseInt(interval_edit.getText().toString()), Integer.parseInt(status));
            FastReqGenerator<AddGpsTimeSettingRespParam> mgr = new FastReqGenerator<>();
            executeRequest(mgr.genPutRequest(req, AddGpsTimeSettingRespParam.class, new FastReqListener<AddGpsTimeSettingRespParam>() {
                @Override
                public void onSuccess(AddGpsTimeSettingRespParam response) {
                    dismissProgressDialog();
                    Logger.d("onSuccess--->" + response);
                    Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                    // Message 121 tells the TimePosition screen, through its static handler, that
                    // the schedule list changed; it is skipped when that handler is null, and this
                    // screen finishes either way.
                    Message message = new Message();
                    message.what = 121;
                    if(TimePosition.handler!= null)
                        TimePosition.handler.sendMessage(message);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    Logger.d("onFail--->" + error);
                    dismissProgressDialog();
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            }));
        }else{
            showProgressDialog(R.string.free_ask_upload_img);
            // Edit mode converts the shown "HH:mm" text with FunctionUtil.getAlarmStr and keeps
            // the original weeks unless days were picked this session.
            if(TextUtils.isEmpty(str_week_num)) {
                req_change = new ChangeGpsTimeSettingReqParam(uuid,
                    FunctionUtil.getAlarmStr(tv_start_time.getText().toString()),
                    FunctionUtil.getAlarmStr(tv_end_time.getText().toString()), weeks,
                    Integer.parseInt(interval_edit.getText().toString()), Integer.parseInt(status));
            }else {
                req_change = new ChangeGpsTimeSettingReqParam(uuid,
                        FunctionUtil.getAlarmStr(tv_start_time.getText().toString()),
                        FunctionUtil.getAlarmStr(tv_end_time.getText().toString()), str_week_num,
                        Integer.parseInt(interval_edit.getText().toString()), Integer.parseInt(status));
            }
            FastReqGenerator<ChangeGpsTimeSettingRespParam> mgr = new FastReqGenerator<>();
            // Edits are sent as a POST, unlike the PUT used to add.
            executeRequest(mgr.genPostRequest(req_change, ChangeGpsTimeSettingRespParam.class, new FastReqListener<ChangeGpsTimeSettingRespParam>() {
                @Override
                public void onSuccess(ChangeGpsTimeSettingRespParam response) {
                    dismissProgressDialog();
                    Logger.d("onSuccess--->" + response);
                    Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                    Message message = new Message();
                    message.what = 121;
                    if(TimePosition.handler != null)
                        TimePosition.handler.sendMessage(message);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    Logger.d("onFail--->" + error);
                    dismissProgressDialog();
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            }));
        }
    }
    /**
     * Returns the position of the first element equal to item by viewing the array as a List, or
     * -1 when it is absent.
     */
    public static int getArrayIndexOf(Object[] array, Object item)
    {
        List<Object> list = Arrays.asList(array);
        return list.indexOf(item);
    }

    private void switchBg(int id) {
        // Each underline turns blue only when its id matches, so one call highlights at most one
        // row, e.g. switchBg(R.id.ll_end_time) turns just end_time_img blue.
        start_time_img.setImageResource(R.id.ll_start_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        interval_img.setImageResource(R.id.interval_edit == id ? R.drawable.line_blue : R.drawable.line_grey);
        end_time_img.setImageResource(R.id.ll_end_time == id ? R.drawable.line_blue : R.drawable.line_grey);

        week_img.setImageResource(R.id.ll_week == id ? R.drawable.line_blue : R.drawable.line_grey);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the interval text makes the field focusable and moves the highlight to its
        // underline; the watcher is attached in initListener, after initData has prefilled the
        // field.
        interval_edit.setFocusable(true);
        switchBg(R.id.interval_edit);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
