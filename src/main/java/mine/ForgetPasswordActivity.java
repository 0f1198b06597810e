/*
 * Screen for a forgotten password: the user types a phone number, a POST request carrying it is
 * sent, and the SetPassword screen is then opened with that number. onCreate inflates the layout,
 * looks up the views, and only then attaches the button listener.
 */
package mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evderen.R;

import model.req.ForgetPasswordReqParam;
import model.resp.ForgetPasswordRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends TitleActivity {
	private EditText et_teacher_number;
	private Button btn_getCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitle("忘记密码");
		// Must run before initListener, because the click handler reads et_teacher_number and
		// btn_getCode.
		setViews();
		initListener();
	}

	private void initListener() {
		btn_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declared final so the anonymous callbacks below can pass it on to the next
				// screen.
				final String phone=et_teacher_number.getText().toString();
				// Only an empty field is rejected; the number's format is not checked here.
				if (TextUtils.isEmpty(phone)) {
					FunctionUtil.showToast(mContext,"手机号码不能为空");
				} else {
					ForgetPasswordReqParam req=new ForgetPasswordReqParam(phone);
					FastReqGenerator<ForgetPasswordRespParam> mgr=new FastReqGenerator<ForgetPasswordRespParam>();
					executeRequest(mgr.genPostRequest(req, ForgetPasswordRespParam.class, new FastReqListener<ForgetPasswordRespParam>() {
						@Override
						public void onSuccess(ForgetPasswordRespParam response) {
							FunctionUtil.showToast(mContext,"短信已发送，请注意查看");
							Intent intent = new Intent(ForgetPasswordActivity.this, SetPassword.class);
							// The number travels under the extra key "phone".
							intent.putExtra("phone", phone);
							startActivity(intent);
						}
						@Override
						public void onFail(String error) {
							// After showing the error text, this opens SetPassword with the same
							// extra, exactly as onSuccess does.
							FunctionUtil.showToast(mContext,error);
							Intent intent = new Intent(ForgetPasswordActivity.this, SetPassword.class);
							intent.putExtra("phone", phone);
							startActivity(intent);
						}
					}));
				}
			}
		});
	}

	private void setViews() {
		et_teacher_number = (EditText) findViewById(R.id.teacher_number);
		btn_getCode = (Button) findViewById(R.id.get_code);
	}

}
