/*
 * Lets a teacher post homework with a title and body to one class. On success it returns RESULT_OK
 * and, when the server sends it, the points earned under "point". The class starts as the one last
 * selected elsewhere, read from shared preferences, and can be changed in a choice dialog that
 * updates the uuid and the shown name together. Release checks the inputs in a fixed order and
 * only then sends a PUT request while a progress dialog is shown.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;

import model.req.SendClassHomeWorkReqParam;
import model.resp.SendClassHomeWorkRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.MyDialog;

/**
 * 老师给一个班级布置作业（标题、内容），成功后以 RESULT_OK 和获得的积分 "point" 返回
 */
public class ReleaseHomeWork extends TitleActivity {
    private EditText et_title, et_body;
    private Button btn_release;
    private TextView tv_name;
    private LinearLayout ll_send;
    /**
     * Uuid of the class that gets the homework. It is empty until one is known, and while empty
     * release is blocked.
     */
    private String classUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.release_homework);
        setContentView(R.layout.realease_annountcement);
        et_title = getView(R.id.et_title);
        et_body = getView(R.id.et_body);
        btn_release = getView(R.id.btn_release);
        ll_send = getView(R.id.ll_send);
        tv_name = getView(R.id.tv_name);
        // 默认发给知信首页当前选中的班级
        classUuid = (String) SharedPreferencesUtil.getParam(mContext, "selectedClassUuid", "");
        tv_name.setText((String) SharedPreferencesUtil.getParam(mContext, "selectedClassName1", ""));
        btn_release.setOnClickListener(this);
        ll_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_send:
                // The dialog gets the current class name, and a pick updates the uuid and name
                // together.
                MyDialog dialog = new MyDialog(mContext, getString(R.string.please_choose_class),
                        SchoolMatto.switchList(mContext, 2), R.color.main_color, tv_name.getText().toString());
                dialog.setMySelectListener(new MyDialog.MySelectListener() {
                    @Override
                    public void handleSelect(String classID, String className, String gradeName) {
                        classUuid = classID;
                        tv_name.setText(className);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_release:
                String title = et_title.getText().toString();
                String body = et_body.getText().toString();
                // Only the first failing check is reported, in the order title, body, class, then
                // emoji in either text. Example: an empty title and an empty body report only the
                // title.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(mContext, R.string.please_input_title, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(body)) {
                    Toast.makeText(mContext, R.string.please_input_content, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(classUuid)) {
                    Toast.makeText(mContext, R.string.please_choose_class, Toast.LENGTH_SHORT).show();
                } else if (ReleaseAnnouncement.containsEmoji(title) || ReleaseAnnouncement.containsEmoji(body)) {
                    FunctionUtil.showToast(mContext, "不允许输入特殊字符或表情");
                } else {
                    release(title, body);
                }
                break;
            default:
                break;
        }
    }

    private void release(String title, String body) {
        // The progress dialog is dismissed in both callbacks.
        showProgressDialog(R.string.free_ask_upload_img);
        SendClassHomeWorkReqParam req = new SendClassHomeWorkReqParam(body, classUuid, title);
        FastReqGenerator<SendClassHomeWorkRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPutRequest(req, SendClassHomeWorkRespParam.class, new FastReqListener<SendClassHomeWorkRespParam>() {
            @Override
            public void onSuccess(SendClassHomeWorkRespParam response) {
                dismissProgressDialog();
                Toast.makeText(mContext, R.string.release_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // Without data the result intent has no "point" extra, so the caller must allow
                // for it missing.
                if (response.data != null) {
                    intent.putExtra("point", response.data.getPoint());
                }
                // Set before finish so the caller receives it.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissProgressDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
