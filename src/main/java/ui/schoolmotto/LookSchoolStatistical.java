/*
 * Lets the user pick a start and end date, checks that the start is not after the end, and
 * requests a school-wide attendance analysis for that range. onCreate loads the stored school name
 * and wires the two date fields and the submit button to onClick. onClick either opens a date
 * picker or, on submit, validates the range and calls lookStatistical. On success the absence,
 * late and early-leave counts, the two dates and the school name go to StatisticalResult and this
 * screen finishes; on failure it stays open for another try.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;

import model.req.GetSchoolAttendanceAnalyseReqParam;
import model.resp.GetClassAttendanceAnalyseRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.MyDateTimePicker;

public class LookSchoolStatistical extends TitleActivity {
    private TextView tv_start_data, tv_end_data;
    private Button btn_submit;
    private String class_name;
    /**
     * Loaded in onCreate from the stored "selectedSchoolName1" preference, with a single space as
     * the default, and sent to StatisticalResult under the "class_name" key.
     */
    private String school_name;
    /**
     * 获取当前的版本信息
     */
    public void getSDKVersion() {
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before comparing;
        // level 11 and above switch to the Holo Light theme.
        String sdkVersion = Build.VERSION.SDK;
        if (Integer.parseInt(sdkVersion) >= 11) {
            setTheme(android.R.style.Theme_Holo_Light);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.look_statistical);

        school_name = (String) SharedPreferencesUtil.getParam(mContext, "selectedSchoolName1", " ");
        setContentView(R.layout.look_statistical);
        getSDKVersion();

        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
    }

    private void initView() {
        tv_start_data = getView(R.id.tv_start_data);
        tv_end_data = getView(R.id.tv_end_data);
        btn_submit = getView(R.id.btn_submit);

        class_name = getIntent().getStringExtra("class_name");
    }

    private void initListener() {
        tv_start_data.setOnClickListener(this);
        tv_end_data.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // Both empty checks come first because the substring calls below would throw
                // StringIndexOutOfBoundsException on empty text.
                if (TextUtils.isEmpty(tv_start_data.getText().toString())) {
                    Toast.makeText(mContext, R.string.start_data, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                if (TextUtils.isEmpty(tv_end_data.getText().toString())) {
                    Toast.makeText(mContext, R.string.end_data, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The text is expected in yyyy-MM-dd layout: for "2021-03-15", substring(0, 4)
                // gives "2021", substring(5, 7) gives "03" and substring(8) gives "15".
                String start_year = tv_start_data.getText().toString().substring(0, 4);
                String start_month = tv_start_data.getText().toString().substring(5, 7);
                String start_day = tv_start_data.getText().toString().substring(8);

                String end_year = tv_end_data.getText().toString().substring(0, 4);
                String end_month = tv_end_data.getText().toString().substring(5, 7);
                String end_day = tv_end_data.getText().toString().substring(8);

                // Compares year, then month, then day, and rejects only a strictly earlier end;
                // for start 2021-03-15 and end 2021-03-10 the years and months tie and 10 < 15
                // shows the toast, while equal dates pass on to the request.
                if (Integer.parseInt(end_year) < Integer.parseInt(start_year)) {
                    Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Integer.parseInt(end_year) == Integer.parseInt(start_year)) {
                    if (Integer.parseInt(end_month) < Integer.parseInt(start_month)) {
                        Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();

                        return;
                    }

                    if (Integer.parseInt(end_month) == Integer.parseInt(start_month)) {
                        if (Integer.parseInt(end_day) < Integer.parseInt(start_day)) {
                            Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                lookStatistical();
            }
            break;
            case R.id.tv_start_data:
                // 获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // Today's date is formatted in the same yyyy-MM-dd form that the submit check
                // parses, then handed to the picker together with the TextView it is opened for.
                Date curDate = new Date(System.currentTimeMillis());
                String today = formatter.format(curDate);
                MyDateTimePicker myDateTimePicker = new MyDateTimePicker(this, today);
                myDateTimePicker.datePicKDialog(tv_start_data);
                break;
            case R.id.tv_end_data:
                // 获取当前时间
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate1 = new Date(System.currentTimeMillis());
                String today1 = formatter1.format(curDate1);
                MyDateTimePicker myDateTimePicker1 = new MyDateTimePicker(this, today1);
                myDateTimePicker1.datePicKDialog(tv_end_data);
                break;
            default:
                break;
        }
    }

    private void lookStatistical() {
        // The progress dialog opened here is dismissed in both callbacks, so either outcome closes
        // it.
        showProgressDialog(R.string.free_ask_upload_img);

        // Both dates go through FunctionUtil.getChangeData before sending, while the result screen
        // later receives the texts exactly as shown.
        GetSchoolAttendanceAnalyseReqParam req = new GetSchoolAttendanceAnalyseReqParam(FunctionUtil.getChangeData(tv_start_data.getText().toString()),
                FunctionUtil.getChangeData(tv_end_data.getText().toString()));

        FastReqGenerator<GetClassAttendanceAnalyseRespParam> mgr = new FastReqGenerator<>();

        executeRequest(mgr.genGetRequest(req, GetClassAttendanceAnalyseRespParam.class,
                new FastReqListener<GetClassAttendanceAnalyseRespParam>() {
                    @Override
                    public void onSuccess(GetClassAttendanceAnalyseRespParam response) {
                        dismissProgressDialog();
                        Logger.d("onSuccess--->" + response.data);

                        Intent intent = new Intent(LookSchoolStatistical.this, StatisticalResult.class);
                        intent.putExtra("absenceCount", response.data.getAbsenceCount());
                        intent.putExtra("lateCount", response.data.getLateCount());
                        intent.putExtra("earlyLeaveCount", response.data.getEarlyLeaveCount());
                        intent.putExtra("start_time", tv_start_data.getText().toString());
                        intent.putExtra("end_time", tv_end_data.getText().toString());
                        // The school name travels under the "class_name" key, the same key
                        // LookStatistical uses for its class name.
                        intent.putExtra("class_name", school_name);

                        startActivity(intent);

                        Toast.makeText(mContext, R.string.submit_success, Toast.LENGTH_SHORT)
                                .show();

                        // finish() removes this screen, so going back from the result screen skips
                        // the date form.
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        dismissProgressDialog();
                        Logger.d("onFail--->" + error);

                        // No finish here, so the chosen dates stay in place for another submit.
                        Toast.makeText(mContext, R.string.submit_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                }));
    }

}
