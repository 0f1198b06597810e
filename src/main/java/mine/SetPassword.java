/*
 * Resets a password with the SMS code sent by the recovery fragments. The phone arrives in the
 * "phone" extra, and the submit button checks the inputs before posting phone, code and new
 * password. Success toasts and opens LoginActivity; failure toasts the server's message and leaves
 * the form as typed.
 */
package mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evderen.R;

import model.req.UpdatePasswordReqParam;
import model.resp.UpdatePasswordRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

public class SetPassword extends TitleActivity {
	private EditText et_code;
	private EditText et_new_password;
	private EditText et_sure_password;
	private Button btn_submit;
	private String phone;
	private String code;
	private String new_password;
	private String sure_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password);
		setTitle("设置密码");
		// initViews must run before initListener, which attaches to btn_submit.
		initViews();
		initListener();
		// Read once at creation and reused by every submit. It is null when the activity was
		// started without the extra.
		phone = getIntent().getStringExtra("phone");
	}

	private void initListener() {
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				code = et_code.getText().toString();
				new_password = et_new_password.getText().toString();
				sure_password = et_sure_password.getText().toString();
				// Checks run in the order code, new password, confirmation, then match. Only the
				// first failing check is toasted, and the request goes out only when all pass; for
				// example "abc" against "abd" stops at the mismatch.
				if (TextUtils.isEmpty(code)){
					FunctionUtil.showToast(mContext,"验证码不能为空!");
				}else if (TextUtils.isEmpty(new_password)){
					FunctionUtil.showToast(mContext,"请输入新密码!");
				}else if (TextUtils.isEmpty(sure_password)){
					FunctionUtil.showToast(mContext,"请再次输入密码!");
				}else if (!new_password.equals(sure_password)){
					FunctionUtil.showToast(mContext,"前后两次密码输入不一致!");
				}else {
					UpdatePasswordReqParam req = new UpdatePasswordReqParam(phone, code, new_password);
					FastReqGenerator<UpdatePasswordRespParam> mgr = new FastReqGenerator<>();
					executeRequest(mgr.genPostRequest(req, UpdatePasswordRespParam.class, new FastReqListener<UpdatePasswordRespParam>() {
						@Override
						public void onSuccess(UpdatePasswordRespParam response) {
							FunctionUtil.showToast(mContext,"重置密码成功");
							startActivity(new Intent(SetPassword.this,LoginActivity.class));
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
		et_code = (EditText) findViewById(R.id.et_code);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_sure_password = (EditText) findViewById(R.id.et_sure_password);
		btn_submit = (Button) findViewById(R.id.tv_submit);
	}
}
