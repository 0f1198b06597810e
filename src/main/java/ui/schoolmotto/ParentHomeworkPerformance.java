/*
 * Shows a parent the completion status of one homework item and lets them report it. onCreate
 * reads the item's uuid from the intent, wires the views and listeners, then fetches the parent's
 * existing receipt with a GET. If the server already holds status "0" or "1", that answer is shown
 * read-only. Otherwise the two checkboxes act as a pair of exclusive choices, and the submit
 * button sends the status and reason with a PUT and closes the screen on success.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evderen.R;

import model.req.ParentHomeworkPerformanceReqParam;
import model.req.ParentHomeworkReceiptSelfReqParam;
import model.resp.ParentHomeworkPerformanceRespParam;
import model.resp.ParentHomeworkReceiptSelfRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

public class ParentHomeworkPerformance extends TitleActivity {

    private CheckBox cb_done;
    private CheckBox cb_undone;
    private EditText et_reason;
    private Button btn_release;
    /**
     * Homework uuid from the intent, sent in both the receipt query and the status update.
     */
    private String uuid;
    /**
     * Status sent on submit: 1 for done, 0 for not done, set from the checked box just before
     * sending.
     */
    private int completeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完成情况");
        setContentView(R.layout.activity_parent_homework_performance);

        // Must be read before initData, which builds its request from it.
        uuid = getIntent().getStringExtra("uuid");
        // Views are looked up first because setListeners and the response handler both use these
        // fields.
        initViews();
        setListeners();
        initData();
    }

    private void initData() {
        ParentHomeworkReceiptSelfReqParam req = new ParentHomeworkReceiptSelfReqParam(uuid);
        FastReqGenerator<ParentHomeworkReceiptSelfRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, ParentHomeworkReceiptSelfRespParam.class, new FastReqListener<ParentHomeworkReceiptSelfRespParam>() {
            @Override
            public void onSuccess(ParentHomeworkReceiptSelfRespParam response) {
                if (response.data != null) {
                    // A stored answer disables both boxes and the button and shows the earlier
                    // choice. A status other than "0" or "1" leaves the form as it is.
                    if ("0".equals(response.data.getCompleteStatus())) {//完成状态  0：未完成，1：已完成
                        cb_undone.setChecked(true);
                        cb_done.setChecked(false);
                        cb_done.setEnabled(false);
                        cb_undone.setEnabled(false);
                        btn_release.setEnabled(false);
                        // The gray background marks the disabled button.
                        btn_release.setBackgroundResource(R.color.gray1);
                        btn_release.setTextColor(getResources().getColor(R.color.white));
                        // A stored comment is shown and locked; with none, the field is only
                        // cleared.
                        if(response.data.getComment() != null) {
                            et_reason.setText(response.data.getComment());
                            et_reason.setEnabled(false);
                        }else{
                            et_reason.setText("");
                        }
                    } else if ("1".equals(response.data.getCompleteStatus())) {
                        cb_undone.setChecked(false);
                        cb_done.setChecked(true);
                        cb_done.setEnabled(false);
                        cb_undone.setEnabled(false);
                        btn_release.setEnabled(false);
                        btn_release.setBackgroundResource(R.color.gray1);
                        btn_release.setTextColor(getResources().getColor(R.color.white));
                        if(response.data.getComment() != null) {
                            et_reason.setText(response.data.getComment());
                            et_reason.setEnabled(false);
                        }else{
                            et_reason.setText("");
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void setListeners() {
        cb_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so forcing it to true keeps a second tap
                // from unchecking it. Once either box is chosen, exactly one stays checked.
                cb_done.setChecked(true);
                cb_undone.setChecked(false);
                // A done answer needs no reason, so the reason field is locked.
                et_reason.setEnabled(false);
            }
        });
        cb_undone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_undone.setChecked(true);
                cb_done.setChecked(false);
                // Choosing not done reopens the reason field, which submission then requires.
                et_reason.setEnabled(true);
            }
        });
        btn_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither box checked nothing is sent; the parent is asked to choose.
                if (cb_done.isChecked()) {
                    // At most one box is checked, so only one of these two assignments applies.
                    completeStatus = 1;
                }
                if (cb_undone.isChecked()) {
                    completeStatus = 0;
                }
                if (!cb_done.isChecked() && !cb_undone.isChecked()) {
                    FunctionUtil.showToast(mContext, "请选择完成情况");
                } else if (cb_undone.isChecked() && TextUtils.isEmpty(et_reason.getText().toString())) {
                    FunctionUtil.showToast(mContext, "输入原因能让老师更加了解情况哟！");
                } else {
                    // The body carries the homework uuid, the status and the reason text.
                    ParentHomeworkPerformanceReqParam req = new ParentHomeworkPerformanceReqParam(uuid, completeStatus, et_reason.getText().toString());
                    FastReqGenerator<ParentHomeworkPerformanceRespParam> mgr = new FastReqGenerator<>();
                    executeRequest(mgr.genPutRequest(req, ParentHomeworkPerformanceRespParam.class, new FastReqListener<ParentHomeworkPerformanceRespParam>() {
                        @Override
                        public void onSuccess(ParentHomeworkPerformanceRespParam response) {
                            FunctionUtil.showToast(mContext, "提交成功");
                            // The screen closes only after the server accepts the update; a
                            // failure shows the error and leaves the form open for another try.
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            FunctionUtil.showToast(mContext, error);
                        }
                    }));
                }
            }
        });
    }

    private void initViews() {
        cb_done = (CheckBox) findViewById(R.id.cb_done);
        cb_undone = (CheckBox) findViewById(R.id.cb_undone);
        et_reason = (EditText) findViewById(R.id.et_body);
        btn_release = (Button) findViewById(R.id.btn_release);
    }
}
