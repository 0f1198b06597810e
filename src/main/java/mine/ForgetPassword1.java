/*
 * Screen for resetting a password with a phone number, a verification code and a new password
 * typed twice. A 60-second TimeCount countdown drives the code button: each one-second tick
 * disables it and shows the seconds left in red, and finishing restores its label and makes it
 * clickable again. checkSubmit validates the inputs in a fixed order against the code held in
 * mValidCode and shows a toast for the first problem it finds. Pressing back cancels the
 * countdown, then calls AppManager's finishActivity.
 */
package mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.R;

import ui.TitleActivity;

import util.AppManager;
import util.FunctionUtil;

public class ForgetPassword1 extends TitleActivity {
	private EditText et_phone;
	private EditText et_code;
	private EditText et_new_password;
	private EditText et_sure_password;
	private TextView tv_submit;
	private Button btn_verification_code;
	private TimeCount timeCount;
	/**
	 * Code the entered code is compared with; checkSubmit treats an empty value as no code having
	 * been requested yet.
	 */
	private String mValidCode;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without calling the superclass. For back, the countdown is
		// cancelled first so its ticks stop updating the button after the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			timeCount.cancel();
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password1);
		setTitle(R.string.forget_password);
		initViews();
		initListener();
	}

	private void initListener() {
		tv_submit.setOnClickListener(this);
		btn_verification_code.setOnClickListener(this);
	}

	private void initViews() {
		// 60000 ms in total with 1000 ms ticks, so the button label counts down through whole
		// seconds until onFinish.
		timeCount = new TimeCount(60000, 1000);
		et_code = getView(R.id.et_code);
		et_phone = getView(R.id.et_phone);
		et_new_password = getView(R.id.et_new_password);
		et_sure_password = getView(R.id.et_sure_password);
		tv_submit = getView(R.id.tv_submit);
		btn_verification_code = getView(R.id.btn_verification_code);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			String userPhone = et_phone.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			String new_password = et_new_password.getText().toString().trim();
			String sure_password = et_sure_password.getText().toString().trim();
			break;
		case R.id.btn_verification_code:
			String userPhone1 = et_phone.getText().toString().trim();
			
			showProgressDialog(R.string.get_valid_codeing);
			
			break;
		}
	}

	/**
	 * 检查提交
	 */
	private boolean checkSubmit(String phoneNum, String code,
			String new_password, String sure_password) {
		// Checks run in order and stop at the first failure: code requested, code entered, code
		// matches, both passwords present, passwords equal, then each at least 6 characters. For
		// example, "12345" typed twice passes the equality check but fails on length.
		boolean valid = false;
		if (TextUtils.isEmpty(mValidCode)) {
			FunctionUtil.showToast(mContext, R.string.please_get_valid_code);
		} else if (TextUtils.isEmpty(code)) {
			FunctionUtil.showToast(mContext,
					R.string.please_enter_validation_code);
		} else if (!mValidCode.equals(code)) {
			FunctionUtil.showToast(mContext, R.string.valid_code_not_match);
		} else if (TextUtils.isEmpty(new_password)
				|| TextUtils.isEmpty(sure_password)) {
			FunctionUtil.showToast(mContext, R.string.please_enter_password);
		} else if (!new_password.equals(sure_password)) {
			FunctionUtil.showToast(mContext, R.string.password_not_the_same);
		} else if (new_password.length() < 6 || sure_password.length() < 6) {
			FunctionUtil.showToast(mContext, R.string.password_less_length);
		} else {
			valid = true;
		}
		return valid;
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔 分别为60000和1000
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label, black text and clickability; the white background set during
			// ticks stays.
			btn_verification_code.setText(getResources().getString(
					R.string.Togetverificationcode));
			btn_verification_code.setTextColor(Color.BLACK);
			btn_verification_code.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling the button on each tick keeps a new code from being requested until
			// onFinish enables it again.
			btn_verification_code.setClickable(false);
			// Integer division drops the fraction, so 45800 ms left shows 45 followed by the
			// seconds suffix.
			btn_verification_code.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
			btn_verification_code.setTextColor(Color.RED);
			btn_verification_code.setBackgroundColor(Color.WHITE);
		}
	}
}
