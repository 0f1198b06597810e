/*
 * Lets the user pick a date range and requests the attendance analysis for one class, then shows
 * the absence, late and early-leave counts on StatisticalResult. onCreate loads two class
 * identifiers from preferences and wires the date fields and the submit button to onClick. A valid
 * submit calls lookStatistical, which picks the class identifier, sends the request, and on
 * success opens the result screen and finishes. A failed request leaves the screen open for
 * another try.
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

import model.req.GetClassAttendanceAnalyseReqParam;
import model.resp.GetClassAttendanceAnalyseRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.MyDateTimePicker;

public class LookStatistical extends TitleActivity {
    private TextView tv_start_data, tv_end_data;
    private Button btn_submit;
    private String class_name;
    /**
     * Stored "ClassUuid0" preference, empty by default; lookStatistical uses it only when no class
     * is selected.
     */
    private String firstClassUuid;
    /**
     * Stored "selectedClassUuid" preference, empty by default; when it is non-empty it takes
     * priority over firstClassUuid.
     */
    private String selectedClassUuid;
    /**
     * Each picker field is replaced with a new instance every time its date field is tapped.
     */
    private MyDateTimePicker myDateTimePicker;
    MyDateTimePicker endDateTimePicker;
    private boolean type = true;
    /**
     * Rebuilt on every lookStatistical call just before it is sent.
     */
    private GetClassAttendanceAnalyseReqParam req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.look_statistical);

        firstClassUuid = (String) SharedPreferencesUtil.getParam(mContext, "ClassUuid0", "");
        selectedClassUuid = (String) SharedPreferencesUtil.getParam(mContext, "selectedClassUuid", "");
        setContentView(R.layout.look_statistical);
        getSDKVersion();
        initView();
        initListener();
    }

    /**
     * 获取当前的版本信息
     */
    public void getSDKVersion() {
        // The API level comes as a string and is parsed; level 11 and above switch to the Holo
        // Light theme.
        String sdkVersion = Build.VERSION.SDK;
        if (Integer.parseInt(sdkVersion) >= 11) {
            setTheme(android.R.style.Theme_Holo_Light);
        }
    }

    private void initView() {
        tv_start_data = getView(R.id.tv_start_data);
        tv_end_data = getView(R.id.tv_end_data);
        btn_submit = getView(R.id.btn_submit);

        // The class name from the launching Intent is passed unchanged to StatisticalResult.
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
                // The range is compared only when both dates are present; if either is missing,
                // the comparison is skipped and the empty checks below show the matching prompt,
                // which also keeps substring from throwing on empty text.
                if (!TextUtils.isEmpty(tv_start_data.getText().toString()) && !TextUtils.isEmpty(tv_end_data.getText().toString())) {
                    // Dates are read as yyyy-MM-dd: "2021-12-05" yields year 2021, month 12 and
                    // day 5, since parseInt drops the leading zero of "05".
                    int year_start = Integer.parseInt(tv_start_data.getText().toString().substring(0, 4));
                    int year_end = Integer.parseInt(tv_end_data.getText().toString().substring(0, 4));
                    int month_start = Integer.parseInt(tv_start_data.getText().toString().substring(5, 7));
                    int month_end = Integer.parseInt(tv_end_data.getText().toString().substring(5, 7));
                    int day_start = Integer.parseInt(tv_start_data.getText().toString().substring(8));
                    int day_end = Integer.parseInt(tv_end_data.getText().toString().substring(8));

                    // Year, then month, then day decide, and only a start strictly later than the
                    // end is rejected; 2021-12-05 to 2021-11-30 fails on month 12 > 11, while
                    // equal dates are accepted.
                    if (year_start > year_end) {
                        Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (year_start == year_end) {
                        if (month_start > month_end) {
                            Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (month_start == month_end) {
                            if (day_start > day_end) {
                                Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }

                // An empty field reaches this point only when the range check above was skipped;
                // the start field is reported first.
                if (TextUtils.isEmpty(tv_start_data.getText().toString())) {
                    Toast.makeText(mContext, R.string.start_data, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(tv_end_data.getText().toString())) {
                    Toast.makeText(mContext, R.string.end_data, Toast.LENGTH_SHORT).show();
                    return;
                }

                lookStatistical();
            }
            break;
            case R.id.tv_start_data:
                // 获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String today = formatter.format(curDate);
                // The picker receives today's date in the same yyyy-MM-dd form that submit parses.
                myDateTimePicker = new MyDateTimePicker(this, today);
                myDateTimePicker.datePicKDialog(tv_start_data);
                break;
            case R.id.tv_end_data:
                // 获取当前时间
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate1 = new Date(System.currentTimeMillis());
                String today1 = formatter1.format(curDate1);
                endDateTimePicker = new MyDateTimePicker(this, today1);
                endDateTimePicker.datePicKDialog(tv_end_data);
                break;
            default:
                break;
        }
    }

    private void lookStatistical() {
        showProgressDialog(R.string.free_ask_upload_img);

        // Both branches send the same 10L and 1 arguments; only the class identifier differs, and
        // it falls back to firstClassUuid when the selected one is null or empty.
        if (selectedClassUuid == null || selectedClassUuid.isEmpty()) {
            req = new GetClassAttendanceAnalyseReqParam(10L, 1, firstClassUuid,
                    FunctionUtil.getChangeData(tv_start_data.getText().toString()),
                    FunctionUtil.getChangeData(tv_end_data.getText().toString()));
        } else {
            req = new GetClassAttendanceAnalyseReqParam(10L, 1, selectedClassUuid,
                    FunctionUtil.getChangeData(tv_start_data.getText().toString()),
                    FunctionUtil.getChangeData(tv_end_data.getText().toString()));
        }

        FastReqGenerator<GetClassAttendanceAnalyseRespParam> mgr = new FastReqGenerator<>();

        executeRequest(mgr.genGetRequest(req, GetClassAttendanceAnalyseRespParam.class,
                new FastReqListener<GetClassAttendanceAnalyseRespParam>() {
                    @Override
                    public void onSuccess(GetClassAttendanceAnalyseRespParam response) {
                        // Both callbacks close the progress dialog opened at the start of
                        // lookStatistical.
                        dismissProgressDialog();
                        Logger.d("onSuccess--->" + response.data);

                        Intent intent = new Intent(LookStatistical.this, StatisticalResult.class);
                        intent.putExtra("absenceCount", response.data.getAbsenceCount());
                        intent.putExtra("lateCount", response.data.getLateCount());
                        intent.putExtra("earlyLeaveCount", response.data.getEarlyLeaveCount());
                        // The dates are passed as displayed, not in the converted form sent to the
                        // server.
                        intent.putExtra("start_time", tv_start_data.getText().toString());
                        intent.putExtra("end_time", tv_end_data.getText().toString());
                        intent.putExtra("class_name", class_name);

                        startActivity(intent);

                        Toast.makeText(mContext, R.string.submit_success, Toast.LENGTH_SHORT).show();

                        // The statistics screen replaces this one, so going back skips the date
                        // form.
                        finish();
                    }

                    @Override
                    public void onFail(String error) {
                        dismissProgressDialog();
                        Logger.d("onFail--->" + error);

                        Toast.makeText(mContext, R.string.submit_fail, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

}
