/*
 * Lets the user create or edit an SOS phone entry made of a start time, an end time, a set of
 * weekdays and a guardian chosen from a list fetched from the server. onCreate reads the other
 * entries' time windows and weekdays from the intent, builds the views, starts the guardian
 * request and, when a "phone" extra is present, prefills the form for editing. Weekdays are picked
 * in PickWeekDialogActivity and come back through onActivityResult. The add button validates the
 * times and rejects overlaps with other entries on a shared weekday, then saveSos sends an edit or
 * an add request depending on whether the "Flag" extra was given, closing the screen on success.
 */
package ui.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import model.req.AddSosSettingReqParam;
import model.req.EditSosSettingReqParam;
import model.req.GetGuardianListReqParam;
import model.resp.AddGpsTimeSettingRespParam;
import model.resp.EditSosSettingRespParam;
import model.resp.GetGuardianListRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;
import view.PickerDialog;

public class AddSosPhone extends TitleActivity implements TextWatcher {
    private LinearLayout ll_start_time, ll_end_time, ll_week;
    private LinearLayout interval_layout;

    private TextView tv_start_time, tv_end_time, tv_week, interval_edit;
    private Button btn_add;

    private Dialog dialog;
    private PickerDialog pWeekDialog;

    /**
     * Hold the "HHmm" strings built by the add button, e.g. "08:30" becomes "0830"; the overlap
     * check and the edit request use them.
     */
    private String start_time, end_time;
    /**
     * Two-digit hour and minute strings written only by the time picker callbacks; the add request
     * concatenates them directly, so they stay null unless the matching picker was used.
     */
    private String start_hour, start_minute;
    private String end_hour, end_minute;
    String beginHour, beginMinute;
    String endHour, endMinute;
    /**
     * Weekday digits joined by "/" as built in onActivityResult, e.g. "1/3/5"; while it is null or
     * empty the code falls back to weekDays_intent.
     */
    String str_week_num;

    private EditSosSettingReqParam req;
    private FrameLayout container;
    private String flag, changeUuid;
    private ImageView start_time_img, interval_img, end_time_img, week_img;
    /**
     * Weekday string of the entry being edited, taken from the "week" extra; it stays null when
     * the screen is opened for adding.
     */
    private String weekDays_intent;
    private String choseWeeks = null;
    private String week_day = "";
    private String pos = "";
    private int position = -1;

    /**
     * Parallel to uuidlist: index i in both lists describes the same guardian, so one popup
     * selection index reads both.
     */
    private ArrayList<String> namelist = new ArrayList<String>();
    private ArrayList<String> uuidlist = new ArrayList<String>();
    private String uuid;

    public static  android.os.Handler handler;
    private String weekLine;

    /**
     * Filled from intent extras in onCreate and read by the same index i in the overlap check, so
     * the other two lists must be at least as long as list_startTime. Values are parsed with
     * Integer.valueOf and compared with the "HHmm" numbers, e.g. "0900" as 900.
     */
    private ArrayList<String> list_startTime = new ArrayList<String>(); // 开始
    private ArrayList<String> list_endTime = new ArrayList<String>();// 结束
    private ArrayList<String> list_weekDays = new ArrayList<String>(); // 周几
    private ArrayList<String> numberweek = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_sos_phone);
        list_startTime = getIntent().getStringArrayListExtra("startTimeList");
        list_endTime = getIntent().getStringArrayListExtra("endTimeList");
        list_weekDays = getIntent().getStringArrayListExtra("weekDays");
        // Only null versus non-null matters: any value selects the edit request in saveSos and
        // disables the guardian row in initView.
        flag = getIntent().getStringExtra("Flag");
        changeUuid = getIntent().getStringExtra("Uuid");

        setContentView(R.layout.add_sos_phone);
        getSDKVersion();
        // Runs after the extras are read because it checks flag, and before initListener and
        // changeMessage, which use the views it looks up.
        initView();
        initListener();
        // The request completes asynchronously; until it succeeds, namelist is empty and tapping
        // the guardian row does nothing.
        getGuardianList();
        changeMessage();

    }

    /**
     * Edit-mode prefill, taken only when the "phone" extra is present; in that case the "position"
     * extra must parse as an int and the "week" extra must be non-null, or parseInt or length()
     * throws.
     */
    private void changeMessage() {
        if (getIntent().getStringExtra("phone") != null) {
            setTitle("修改SOS号码");
            btn_add.setText("修改");
            tv_start_time.setText(getIntent().getStringExtra("start_time"));
            pos = getIntent().getStringExtra("position");
            position = Integer.parseInt(pos);
            tv_end_time.setText(getIntent().getStringExtra("end_time"));
            interval_edit.setText(getIntent().getStringExtra("phone"));
            // The phone field is disabled so the number shown for the edited entry stays as it was
            // passed in.
            interval_edit.setEnabled(false);
            String str_week_intent = "";
            weekDays_intent =getIntent().getStringExtra("week");
            // Turns each weekday digit 1 to 7 into its label and copies any other character
            // unchanged, so "1/3" becomes "周一/周三".
            for (int i = 0; i < weekDays_intent.length(); i++) {
                String str = String.valueOf(weekDays_intent.charAt(i));
                if (str.equals("1")) {
                    str_week_intent=str_week_intent+"周一";
                } else if (str.equals("2")) {
                    str_week_intent=str_week_intent+"周二";

                } else if (str.equals("3")) {
                    str_week_intent=str_week_intent+"周三";
                } else if (str.equals("4")) {
                    str_week_intent=str_week_intent+"周四";

                } else if (str.equals("5")) {
                    str_week_intent=str_week_intent+"周五";
                } else if (str.equals("6")) {
                    str_week_intent=str_week_intent+"周六";
                } else if (str.equals("7")) {
                    str_week_intent=str_week_intent+"周日";
                } else {
                    str_week_intent=str_week_intent+weekDays_intent.charAt(i);
                }
            }
            tv_week.setText(str_week_intent);
        }
    }

    /**
     * Appends each guardian's name and uuid in response order; a null or empty data list leaves
     * both lists empty, and a failure only shows a toast with no retry.
     */
    private void getGuardianList() {
        GetGuardianListReqParam getGuardianListReqParam = new GetGuardianListReqParam();
        FastReqGenerator<GetGuardianListRespParam> fastReqGenerator = new FastReqGenerator<GetGuardianListRespParam>();
        executeRequest(fastReqGenerator.genGetRequest(getGuardianListReqParam, GetGuardianListRespParam.class, new FastReqListener<GetGuardianListRespParam>() {
            @Override
            public void onSuccess(GetGuardianListRespParam getGuardianListRespParam) {
                if (getGuardianListRespParam.data != null && getGuardianListRespParam.data.size() > 0) {
                    for (int i = 0; i < getGuardianListRespParam.data.size(); i++) {
                        String name = getGuardianListRespParam.data.get(i).name;
                        namelist.add(name);
                        uuidlist.add(getGuardianListRespParam.data.get(i).getUuid());
                    }
                }

            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * Reads the API level from the string field Build.VERSION.SDK and applies the Holo Light theme
     * on level 11 and above.
     */
    public void getSDKVersion() {
        String sdkVersion = android.os.Build.VERSION.SDK;
        if (Integer.parseInt(sdkVersion) >= 11) {
            setTheme(android.R.style.Theme_Holo_Light);
        }
    }

    private void initView() {
        container = (FrameLayout) findViewById(R.id.container);
        // The layout must give container a foreground drawable, because getForeground returns null
        // otherwise and this call would throw; it starts fully transparent.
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
        // A disabled view does not fire its click listener, so when editing, the guardian popup
        // never opens and the entry's guardian cannot be changed.
        if (flag != null) {
            interval_layout.setEnabled(false);
        }
    }

    private void initListener() {
        btn_add.setOnClickListener(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_week.setOnClickListener(this);
        interval_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_start_time:
                Calendar ca = Calendar.getInstance();
                MyTimePickerDialog.OnTimeSetListener listenerSt = new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-pads both parts to two digits, e.g. 9 and 5 become "09:05"; the add
                        // button relies on this fixed "HH:MM" shape when it cuts the text with
                        // substring(0, 2) and substring(3).
                        start_hour = "" + hourOfDay;
                        start_minute = "" + minute;
                        if (hourOfDay < 10) {
                            start_hour = "0" + start_hour;
                        }
                        if (minute < 10) {
                            start_minute = "0" + start_minute;
                        }
                        tv_start_time.setText(start_hour + ":" + start_minute);
                    }
                };
                // The picker opens at the current time of day; the dialog field keeps only the
                // most recently created picker.
                dialog = new MyTimePickerDialog(this, listenerSt, ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(R.id.ll_start_time);
                break;
            case R.id.ll_end_time:
                Calendar ce = Calendar.getInstance();
                MyTimePickerDialog.OnTimeSetListener listenerEt = new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        end_hour = "" + hourOfDay;
                        end_minute = "" + minute;
                        if (hourOfDay < 10) {
                            end_hour = "0" + end_hour;
                        }
                        if (minute < 10) {
                            end_minute = "0" + end_minute;
                        }
                        tv_end_time.setText(end_hour + ":" + end_minute);
                    }
                };
                dialog = new MyTimePickerDialog(this, listenerEt, ce.get(Calendar.HOUR_OF_DAY), ce.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(R.id.ll_end_time);
                break;
            case R.id.ll_week:
                Intent intent =new Intent(this,PickWeekDialogActivity.class);
                // Passes the current weekday selection so the picker can show it: the newly chosen
                // digits if any, otherwise the edited entry's original string, which is null in
                // add mode.
                if (TextUtils.isEmpty(str_week_num)){
                    intent.putExtra("selectedWeek",weekDays_intent);
                }else {
                    intent.putExtra("selectedWeek",str_week_num);
                }

                // The result is handled in onActivityResult, which looks only at the result code
                // and ignores this request code.
                startActivityForResult(intent,1);
                break;
            case R.id.btn_add:
                // The checks run in the order start, end, weekdays, and only the first empty field
                // is reported.
                if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
                    Toast.makeText(mContext, R.string.choose_start_time, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_end_time.getText().toString())) {
                    Toast.makeText(mContext, R.string.choose_end_time, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_week.getText().toString())) {
                    Toast.makeText(mContext, R.string.choose_week1, Toast.LENGTH_SHORT).show();
                } else {
                    String beginTime = tv_start_time.getText().toString();
                    String endTime = tv_end_time.getText().toString();
                    // Times from the edit extras must use the same "HH:MM" shape as the pickers.
                    // Example: 08:30 to 08:15 has equal hours and 15 < 30, so it is rejected;
                    // 08:30 to 08:30 is rejected as equal; 22:00 to 02:00 is rejected because the
                    // end hour is smaller, so a window cannot cross midnight.
                    beginHour = beginTime.substring(0, 2);
                    beginMinute = beginTime.substring(3);
                    endHour = endTime.substring(0, 2);
                    endMinute = endTime.substring(3);
                    if (Integer.parseInt(endHour) < Integer.parseInt(beginHour)) {
                        Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Integer.parseInt(endHour) == Integer.parseInt(beginHour)) {

                        if (Integer.parseInt(endMinute) < Integer.parseInt(beginMinute)) {
                            Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (Integer.parseInt(endMinute) == Integer.parseInt(beginMinute)) {
                            Toast.makeText(this, "开始时间不能等于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Dropping the colon lets the times compare as integers, e.g. "0830" is read
                    // by Integer.valueOf as 830.
                    start_time = beginHour + beginMinute;
                    end_time = endHour + endMinute;
                    // the chosen digits ("1/3"), or the entry's own days when an edit keeps them
                    String weekDays = TextUtils.isEmpty(str_week_num) ? weekDays_intent : str_week_num;

                    // reject a period that overlaps another entry on a shared weekday
                    if (list_startTime.size() != 0) {
                        for (int i = 0; i < list_startTime.size(); i++) {
                            // Skips the entry being edited so it is not compared against itself.
                            // position comes from the intent in edit mode and stays -1 otherwise.
                            if (i != position) {
                                String weekOther = FunctionUtil.removeLine(list_weekDays.get(i));
                                String weekdaysCurrentWithoutLine = FunctionUtil.removeLine(weekDays);

                                // Any character shared by the two stripped weekday strings counts
                                // as a common day. The three tests then catch the new start inside
                                // the other window, the new end inside it, or the new window
                                // covering it, all with inclusive bounds. Example: the other entry
                                // is 0900 to 1000 and the new one is 0830 to 0915 on a shared day;
                                // 915 lies within 900..1000, so the second test rejects it. A new
                                // start equal to the other's end, 1000, is rejected as well.
                                for (int j = 0; j < weekdaysCurrentWithoutLine.length(); j++) {
                                    for (int k = 0; k < weekOther.length(); k++) {
                                        if (weekdaysCurrentWithoutLine.substring(j, j + 1).equals(weekOther.substring(k, k + 1))) {
                                            if ((Integer.valueOf(start_time) >= Integer.valueOf(list_startTime.get(i))) && (Integer.valueOf(start_time) <= Integer.valueOf(list_endTime.get(i)))) {
                                                FunctionUtil.showToast(mContext, "不能选择重复的时间段");
                                                return;
                                            } else if ((Integer.valueOf(end_time) >= Integer.valueOf(list_startTime.get(i))) && (Integer.valueOf(end_time) <= Integer.valueOf(list_endTime.get(i)))) {
                                                FunctionUtil.showToast(mContext, "不能选择重复的时间段");
                                                return; // 重复的跳
                                            } else if ((Integer.valueOf(start_time) <= Integer.valueOf(list_startTime.get(i))) && (Integer.valueOf(end_time) >= Integer.valueOf(list_endTime.get(i)))) {
                                                FunctionUtil.showToast(mContext, "不能选择重复的时间段");
                                                return; // 重复的跳
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no conflict was found, which includes the case of an empty
                    // list of other entries.
                    saveSos();
                }
                break;
            case R.id.interval_layout:
                // The chosen index picks both the displayed name and the uuid that the add request
                // sends.
                if (namelist != null && namelist.size() > 0) {
                    DownOptionPopupWindow.getInstance().containerView(container).showSetPopupWindow(mContext, interval_layout,
                            namelist, new DownOptionPopupWindow.OnSelectItemClickListener() {
                                @Override
                                public void onSelectItem(int pos) {
                                    interval_edit.setText(namelist.get(pos));
                                    uuid = uuidlist.get(pos);
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case Activity.RESULT_OK:
                numberweek = data.getStringArrayListExtra("listWeek");
                // Sorting the strings orders single digits numerically, so picking 3 and then 1
                // still gives "1/3"; longer values would sort as text.
                Collections.sort(numberweek);
                String str_week = "";
                str_week_num ="";
                // Builds the digit string for the server and the displayed label in one pass,
                // adding "/" after every item but the last, e.g. ["1","3"] gives "1/3" and
                // "周一/周三". Values outside 1 to 7 stay in the digit string without a label, and a
                // non-numeric value makes parseInt throw. An empty list yields two empty strings,
                // so the add button asks for weekdays again.
                for (int i = 0; i < numberweek.size(); i++) {
                    if (i!= numberweek.size()-1){
                        str_week_num=str_week_num+numberweek.get(i)+"/";// 这里是后台接收的数据
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            str_week=str_week+ "周一/";

                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            str_week=str_week+ "周二/";

                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            str_week=str_week+ "周三/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            str_week= str_week+"周四/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            str_week=str_week+ "周五/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            str_week=str_week+ "周六/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            str_week=str_week+"周日/";
                        }

                    }else {
                        str_week_num=str_week_num+numberweek.get(i);
                        if (Integer.parseInt(numberweek.get(i)) == 1) {

                            str_week=str_week+ "周一";
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {

                            str_week=str_week+ "周二";
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            str_week=str_week+ "周三";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {

                            str_week=str_week+ "周四";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            str_week=str_week+ "周五";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {

                            str_week=str_week+ "周六";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {

                            str_week=str_week+ "周日";
                        }
                    }

                }
                tv_week.setText(str_week);//前台显示的数据
                break;
        }
    }

    /**
     * Shows a progress dialog and sends one of two requests. Both callbacks dismiss the dialog,
     * but only success closes the screen, so a failed save can be retried from the same form.
     */
    private void saveSos() {
        showProgressDialog(R.string.free_ask_upload_img);
        if (flag != null) {
            // Keeps the edited entry's original weekdays when no new ones were picked.
            if (TextUtils.isEmpty(str_week_num)){
                req = new EditSosSettingReqParam(changeUuid,start_time, end_time, weekDays_intent);
            }else{
                req = new EditSosSettingReqParam(changeUuid,start_time, end_time, str_week_num);
            }

            FastReqGenerator<EditSosSettingRespParam> mgr = new FastReqGenerator<EditSosSettingRespParam>();// 构建请求sdk实体对象
            executeRequest(mgr.genPostRequest(req, EditSosSettingRespParam.class, new FastReqListener<EditSosSettingRespParam>() {
                @Override
                public void onSuccess(EditSosSettingRespParam response) {
                    Logger.d("onSuccess--->" + response);
                    dismissProgressDialog();
                    Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                    AddSosPhone.this.finish();
                }

                @Override
                public void onFail(String error) {
                    Logger.d("onFail--->" + error);
                    dismissProgressDialog();
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            }));
        } else {
            // Sends the picked guardian's uuid, which stays null if none was picked, and the
            // picker hour and minute strings. These match start_time and end_time when both times
            // came from the pickers. Unlike the edit path, there is no fallback for the weekdays.
            AddSosSettingReqParam req = new AddSosSettingReqParam(uuid, start_hour + start_minute, end_hour + end_minute, str_week_num);
            FastReqGenerator<AddGpsTimeSettingRespParam> mgr = new FastReqGenerator<AddGpsTimeSettingRespParam>();
            executeRequest(mgr.genPutRequest(req, AddGpsTimeSettingRespParam.class, new FastReqListener<AddGpsTimeSettingRespParam>() {
                @Override
                public void onSuccess(AddGpsTimeSettingRespParam response) {
                    Logger.d("onSuccess--->" + response);
                    dismissProgressDialog();
                    Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
                    AddSosPhone.this.finish();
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
     * Wraps the array with Arrays.asList and returns the first index whose element equals item, or
     * -1 when none matches.
     */
    public static int getArrayIndexOf(Object[] array, Object item) {
        List<Object> list = Arrays.asList(array);
        return list.indexOf(item);
    }

    /**
     * Shows the blue underline under the field that matches id and grey under the rest; any other
     * id turns all four grey.
     */
    private void switchBg(int id) {
        start_time_img.setImageResource(R.id.ll_start_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        interval_img.setImageResource(R.id.interval_edit == id ? R.drawable.line_blue : R.drawable.line_grey);
        end_time_img.setImageResource(R.id.ll_end_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        week_img.setImageResource(R.id.ll_week == id ? R.drawable.line_blue : R.drawable.line_grey);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Highlights the phone field's underline whenever its text changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        interval_edit.setFocusable(true);
        switchBg(R.id.interval_edit);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
