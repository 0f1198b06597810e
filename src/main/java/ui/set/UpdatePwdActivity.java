/*
 * Password-change screen. The confirm button reads the three fields, checkPwd validates them in a
 * fixed order and shows the first failing reason, and only then does initData POST the old and new
 * passwords. A progress dialog covers the request and is dismissed on both outcomes; success shows
 * a toast and closes the screen, while failure shows the server's error text and keeps the screen
 * open.
 */
package ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evderen.R;

import model.req.ChangePasswordReqParam;
import model.resp.ChangePasswordRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

public class UpdatePwdActivity extends TitleActivity {

    private EditText update_pwd_old_et;
    private EditText update_pwd_new_et;
    private EditText update_pwd_repeat_new_et;
    private Button update_pwd_comfir_btn;
    /**
     * These fields hold the values read on the last confirm tap and are passed straight on to the
     * checks and the request.
     */
    private String newPwdString;
    private String oldPwdString;
    private String repeatPwdString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        setViewBar();
        initView();
        initListener();
    }

    private void setViewBar() {
        setTitle(getResources().getString(R.string.update_oldpwd));
    }

    private void initView() {
        update_pwd_old_et = getView(R.id.update_pwd_old_et);
        update_pwd_new_et = getView(R.id.update_pwd_new_et);
        update_pwd_repeat_new_et = getView(R.id.update_pwd_repeat_new_et);
        update_pwd_comfir_btn = getView(R.id.update_pwd_comfir_btn);
    }

    private void initListener() {
        update_pwd_comfir_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent class sees the click before the switch handles the confirm button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_pwd_comfir_btn:
                oldPwdString = update_pwd_old_et.getText().toString();
                newPwdString = update_pwd_new_et.getText().toString();
                repeatPwdString = update_pwd_repeat_new_et.getText().toString();
                // The request is sent only when every check passes; otherwise checkPwd has already
                // shown a toast.
                if (checkPwd(oldPwdString, newPwdString, repeatPwdString)) {
                    initData(oldPwdString, newPwdString);
                }
                break;
        }
    }

    /**
     * 校验输入的密码，不合格时提示原因
     *
     * @return 输入是否合格
     */
    private boolean checkPwd(String oldPwdString, String newPwdString, String repeatPwdString) {
        // The checks run in order and stop at the first failure. For example, old "a", new
        // "abc12", repeat "abc13" fails at length (5 < 6), so the mismatch toast never appears.
        // The repeat field is only checked once the new password is long enough.
        boolean isPwdRight = false;
        if (TextUtils.isEmpty(oldPwdString)) {
            FunctionUtil.showToast(mContext, R.string.update_old_pwd_can_not_null);
        } else if (TextUtils.isEmpty(newPwdString)) {
            FunctionUtil.showToast(mContext, R.string.update_new_pwd_can_not_null);
        } else if (newPwdString.length() < 6) {
            FunctionUtil.showToast(mContext, R.string.pwd_length_down_six);
        } else if (TextUtils.isEmpty(repeatPwdString)) {
            FunctionUtil.showToast(mContext, R.string.update_repeat_pwd_can_not_null);
        } else if (!repeatPwdString.equals(newPwdString)) {
            FunctionUtil.showToast(mContext, R.string.twice_pwd_not_agree);
        } else {
            isPwdRight = true;
        }
        return isPwdRight;
    }

    /**
     * 修改密码
     */
    private void initData(String oldPwdString, String newPwdString) {
        // The dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog(R.string.free_ask_upload_img);
        ChangePasswordReqParam changePasswordReqParam = new ChangePasswordReqParam(oldPwdString, newPwdString);
        FastReqGenerator<ChangePasswordRespParam> fastReqGenerator = new FastReqGenerator<ChangePasswordRespParam>();
        executeRequest(fastReqGenerator.genPostRequest(changePasswordReqParam, ChangePasswordRespParam.class, new FastReqListener<ChangePasswordRespParam>() {
            @Override
            public void onSuccess(ChangePasswordRespParam changePasswordRespParam) {
                // The dialog is dismissed before finish so it is not left attached to a closing
                // screen.
                dismissProgressDialog();
                Toast.makeText(mContext, R.string.change_password_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissProgressDialog();
                // The error string from the request layer is shown as is, with no local wording.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
