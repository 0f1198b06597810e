/*
 * Screen that creates a new sleep period, or edits an existing one, from a start time, an end time
 * and a set of weekdays. The screen is in edit mode when the launching intent carries flag "1",
 * and the form is then prefilled from the intent extras. Two time-picker dialogs write "HH:mm"
 * text into the time fields. A separate week-picker activity returns its chosen days through
 * onActivityResult. Pressing the button checks the three fields, rejects an end time that is not
 * later than the start time, and sends either a PUT (add) or a POST (edit) request; the screen
 * closes once the request succeeds.
 */
package ui.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import model.req.AddSleeptimeReqParam;
import model.req.EditSleeptimeReqParam;
import model.resp.AddAlarmSettingRespParam;
import model.resp.EditSleeptimeRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;
import view.PickerDialog;

/**
 * 添加休眠时间
 */
public class AddDormancyTimeActivity extends TitleActivity {
    // 添加btn
    private Button btn_add;
    private LinearLayout layout_start_time, ll_end_time,ll_week;
    private TextView tv_start_time,tv_week,tv_end_time;
    private ImageView start_time_img,end_time_img,week_img;
    private Dialog dialog;
    private PickerDialog pWeekDialog;
    /**
     * week holds the weekday string from the intent in edit mode and stays null in add mode; flag
     * "1" selects edit mode; uuid identifies the record sent in the edit request.
     */
    private String week, flag,uuid;

    private String weekLine;
    /**
     * Replaced with the list returned by the week picker, which is then sorted in place.
     */
    private ArrayList<String> numberweek = new ArrayList<>();

    /**
     * Slash-joined weekday digits from the last picker result, such as "1/3/5"; it stays null
     * until the picker returns, and a non-empty value takes priority over the stored week string.
     */
    String str_week_num;
    /**
     * Zero-padded parts written by the time listeners; the save path reads the field text rather
     * than these fields.
     */
    String startHour,startMinute,endHour, endMinute;
    public static int getArrayIndexOf(Object[] value, Object object){
        List<Object> selectlist = Arrays.asList(value);
        return selectlist.indexOf(object);
    }
    private FrameLayout container;


    private String choseWeeks = null;

    /**
     * Taken from the "status" extra in edit mode and sent back unchanged in the edit request; it
     * stays 0 when adding.
     */
    private int status=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_dormancy_time);
        // The instructions popup is given the content container as well as the title button it is
        // shown against.
        setRightTextBtn(R.string.instructions, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn,getResources().getString(R.string.immediatel_wake));

            }
        });
        setContentView(R.layout.activity_add_dormancytime);
        // Build.VERSION.SDK is the API level as a string, so it is parsed before the Holo Light
        // theme is applied on level 11 and above.
        getSDKVersion();
        initView();
        initListener();
        initData();
    }






    public void getSDKVersion() {
        String sdkVersion = Build.VERSION.SDK; // 版本号
        if (Integer.parseInt(sdkVersion) >= 11) {
            setTheme(android.R.style.Theme_Holo_Light);
        }
    }
















    /**
     * 初始化view
     */
    private void initView() {
        container=(FrameLayout) findViewById(R.id.container);
        // The container's foreground starts fully transparent, so it hides nothing until something
        // changes its alpha.
        container.getForeground().setAlpha(0);
        Intent intent = getIntent();
        btn_add = getView(R.id.btn_add);
        layout_start_time = getView(R.id.layout_start_time);
        tv_start_time = getView(R.id.tv_start_time);

        ll_end_time = getView(R.id.ll_end_time);
        tv_end_time = getView(R.id.tv_end_time);

        ll_week = getView(R.id.ll_week);
        tv_week = getView(R.id.tv_week);

        start_time_img = getView(R.id.start_time_img);
        end_time_img= getView(R.id.end_time_img);
        week_img = getView(R.id.week_img);

        flag = intent.getStringExtra("flag");
        if("1".equals(flag)){
            uuid = intent.getStringExtra("uuid");
              // Integer.valueOf throws if the "status" extra is missing or not a number, so edit
              // mode needs it.
              status = Integer.valueOf(intent.getStringExtra("status"));
            String  starttime = intent.getStringExtra("starttime");
            String  endtime = intent.getStringExtra("endtime");
            // The stored week string is kept so that an edit can be saved without reopening the
            // week picker. The save sends it as-is when no new selection was made.
            week = intent.getStringExtra("week");
            // Turns each weekday digit 1 to 7 into its weekday label and copies any other
            // character unchanged, so "1/3" is shown as the Monday label, "/", then the Wednesday
            // label.
            String str_week = "";
            for (int i = 0; i < week.length(); i++) {
                String num = String.valueOf(week.charAt(i));
                if (num.equals("1")) {
                    str_week += "周一";
                } else if (num.equals("2")) {
                    str_week += "周二";
                } else if (num.equals("3")) {
                    str_week += "周三";
                } else if (num.equals("4")) {
                    str_week += "周四";
                } else if (num.equals("5")) {
                    str_week += "周五";
                } else if (num.equals("6")) {
                    str_week += "周六";
                } else if (num.equals("7")) {
                    str_week += "周日";
                } else {
                    str_week += week.charAt(i);
                }
            }
            tv_start_time.setText(FunctionUtil.getStrAlarm(starttime));
            tv_end_time.setText(FunctionUtil.getStrAlarm(endtime));
            tv_week.setText(str_week);
            // The button label shows whether the press will edit or add.
            btn_add.setText("修改");
        }else{
            tv_start_time.setText("");

             tv_end_time.setText("");

            tv_week.setText("");
            btn_add.setText("添加");
        }
    }



    /**
     * 初始化监听器
     */
    private void initListener() {
        // The activity handles all four clicks itself in onClick, switching on the view id.
        btn_add.setOnClickListener(this);
        layout_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        ll_week.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code is not checked, so the week picker is
        // the only source of results that are used.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String result = "";
                numberweek = data.getStringArrayListExtra("listWeek");
                 // This is a string sort, which gives numeric order for the single digits 1 to 7.
                 Collections.sort(numberweek);
                str_week_num = "";
                // Builds two parallel strings, digits for the request and labels for display;
                // every item except the last gets a trailing "/". For example, ["5","1"] sorts to
                // ["1","5"], which gives "1/5" and the Monday and Friday labels joined by "/".
                for (int i = 0; i < numberweek.size(); i++) {
                    if (i != numberweek.size()-1) {
                        str_week_num += numberweek.get(i) + "/";
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            result += "周一" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            result += "周二" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            result += "周三" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            result += "周四" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            result += "周五" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            result += "周六" + "/";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            result += "周日" + "/";
                        }
                    } else {
                        str_week_num += numberweek.get(i) ;
                        if (Integer.parseInt(numberweek.get(i)) == 1) {
                            result += "周一";
                        } else if (Integer.parseInt(numberweek.get(i)) == 2) {
                            result += "周二";
                        } else if (Integer.parseInt(numberweek.get(i)) == 3) {
                            result += "周三";
                        } else if (Integer.parseInt(numberweek.get(i)) == 4) {
                            result += "周四";
                        } else if (Integer.parseInt(numberweek.get(i)) == 5) {
                            result += "周五";
                        } else if (Integer.parseInt(numberweek.get(i)) == 6) {
                            result += "周六";
                        } else if (Integer.parseInt(numberweek.get(i)) == 7) {
                            result += "周日";
                        }
                    }
                }
                tv_week.setText(result);

                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_start_time:
                // The picker opens at the current clock time, not at any time already chosen.
                Calendar c = Calendar.getInstance();
                MyTimePickerDialog.OnTimeSetListener timeListener = new MyTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startHour = hourOfDay + "";
                        startMinute = minute + "";
                        // Pads single digits, so 9:05 becomes "09:05"; the save step depends on
                        // this fixed two-digit layout.
                        if (hourOfDay < 10) {
                            startHour = "0" + startHour;
                        }
                        if (minute < 10) {
                            startMinute = "0" + startMinute;
                        }
                        tv_start_time.setText(startHour + ":" + startMinute);
                    }
                };
                dialog = new MyTimePickerDialog(this, timeListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(R.id.layout_start_time);
                break;
            case R.id.ll_week:
                Intent intent = new Intent(this, PickWeekDialogActivity.class);
               // The week picker is preselected from the newest selection if there is one, and
               // otherwise from the stored week string, which is null when adding.
               if(TextUtils.isEmpty(str_week_num)){
                   intent.putExtra("selectedWeek",week);
               }else{
                   intent.putExtra("selectedWeek",str_week_num);
               }
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_end_time:
                Calendar c1 = Calendar.getInstance();
                MyTimePickerDialog.OnTimeSetListener timeListener1 = new MyTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endHour = hourOfDay + "";
                        endMinute = minute + "";
                        if (hourOfDay < 10) {
                            endHour = "0" + endHour;
                        }
                        if (minute < 10) {
                            endMinute = "0" + endMinute;
                        }
                        tv_end_time.setText(endHour + ":" + endMinute);
                    }
                };
                // 时间选择器对话框
                dialog = new MyTimePickerDialog(this, timeListener1, c1.get(Calendar.HOUR_OF_DAY), c1.get(Calendar.MINUTE), true);
                dialog.show();
                switchBg(R.id.ll_end_time);
                break;

            case R.id.btn_add:
                String start_time = tv_start_time.getText().toString();
                String end_time = tv_end_time.getText().toString();

                String weeks = tv_week.getText().toString();
                // The checks run in order, and the first empty field shows its toast and stops the
                // save.
                if (TextUtils.isEmpty(start_time)) {
                    Toast.makeText(mContext, R.string.choose_start_time, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(end_time)) {
                    Toast.makeText(mContext, R.string.choose_end_time, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(weeks)) {
                    Toast.makeText(mContext, R.string.choose_week1, Toast.LENGTH_SHORT).show();
                    return;
                }
                String beginTime=tv_start_time.getText().toString();
                String endTime=tv_end_time.getText().toString();
                // Assumes "HH:mm" text: characters 0 and 1 are the hour and everything after index
                // 3 is the minute.
                String houra=beginTime.substring(0, 2);
                String minutea=beginTime.substring(3);
                String hourb=endTime.substring(0, 2);
                String minuteb=endTime.substring(3);
                // Compares the hours first and the minutes only when the hours are equal, so 22:30
                // to 07:00 is rejected because 7 < 22, and a period cannot cross midnight.
                if(Integer.parseInt(hourb) < Integer.parseInt(houra)) {
                    Toast.makeText(this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }else if(Integer.parseInt(hourb) == Integer.parseInt(houra)){
                    if (Integer.parseInt(minuteb) < Integer.parseInt(minutea)) {
                        Toast.makeText(this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                        return;
                    }else if (Integer.parseInt(minuteb) == Integer.parseInt(minutea)) {
                        Toast.makeText(this,"开始时间不能等于结束时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Edit mode sends the stored week string unless the picker has returned a
                // non-empty selection; add mode always sends str_week_num, which is set because
                // the weeks check above passed.
                if("1".equals(flag)){
                    if(TextUtils.isEmpty(str_week_num)){
                        reviseTime(FunctionUtil.getAlarmStr(start_time),FunctionUtil.getAlarmStr(end_time),week);
                    }else{
                        reviseTime(FunctionUtil.getAlarmStr(start_time),FunctionUtil.getAlarmStr(end_time),str_week_num);
                    }
                }else{
                    addDorTime(FunctionUtil.getAlarmStr(start_time),FunctionUtil.getAlarmStr(end_time),str_week_num);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then sends the new period as a PUT request. On success it closes
     * the screen; on failure it shows the server's message and keeps the form open so the user can
     * retry.
     */
    private void addDorTime(String start_time, String end_time, String str_week_num) {
        showProgressDialog(R.string.free_ask_upload_img);
        // Times are converted back with FunctionUtil.getAlarmStr before they are sent.
        AddSleeptimeReqParam addSleeptimeReqParam = new AddSleeptimeReqParam(start_time,end_time,str_week_num);
        FastReqGenerator<AddAlarmSettingRespParam> fastReqGenerator=new FastReqGenerator<>();
        executeRequest(fastReqGenerator.genPutRequest(addSleeptimeReqParam, AddAlarmSettingRespParam.class,new FastReqListener<AddAlarmSettingRespParam>() {
            @Override
            public void onSuccess(AddAlarmSettingRespParam temp) {
                dismissProgressDialog();
                FunctionUtil.showToast(mContext, R.string.save_success);
                finish();
            }
            @Override
            public void onFail(String response) {
                dismissProgressDialog();
                FunctionUtil.showToast(mContext, response);
            }
        }));
    }

    /**
     * The edit counterpart of addDorTime: it sends the same fields plus uuid and status as a POST,
     * and its callbacks behave in the same way.
     */
    private void reviseTime(String start_time, String end_time, final String weeks) {
        showProgressDialog(R.string.free_ask_upload_img);
        EditSleeptimeReqParam editSleeptimeReqParam = new EditSleeptimeReqParam(uuid,start_time,end_time,weeks,status);
        FastReqGenerator<EditSleeptimeRespParam> fastReqGenerator=new FastReqGenerator<>();
        executeRequest(fastReqGenerator.genPostRequest(editSleeptimeReqParam, EditSleeptimeRespParam.class, new FastReqListener<EditSleeptimeRespParam>() {
            @Override
            public void onSuccess(EditSleeptimeRespParam temp) {
                dismissProgressDialog();
                FunctionUtil.showToast(mContext, R.string.edit_success);
                finish();
            }

            @Override
            public void onFail(String response) {
                dismissProgressDialog();
                FunctionUtil.showToast(mContext, response);
            }
        }));
    }

    /**
     * 切换背景
     */
    private void switchBg(int id){
        // Turns the underline of the row whose id was passed blue and the other two grey.
        start_time_img.setImageResource(R.id.layout_start_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        end_time_img.setImageResource(R.id.ll_end_time == id ? R.drawable.line_blue : R.drawable.line_grey);
        week_img.setImageResource(R.id.ll_week == id ? R.drawable.line_blue : R.drawable.line_grey);
    }
}
