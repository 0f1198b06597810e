/*
 * Lets the user view and edit a main guardian and two deputy guardian phone numbers. On creation
 * it fetches the saved numbers with a GET request and fills three text fields; the main field is
 * disabled, so only the two deputies can be edited. Pressing save moves a lone third number into
 * the second slot, validates both deputies, and sends all three in a POST request, closing the
 * screen only when that succeeds. Focus listeners keep a blue underline under whichever field has
 * focus.
 */
package ui.set;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.evderen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.req.GetGuardianReqParam;
import model.req.SetGuardianReqParam;
import model.resp.GetGuardianRespParam;
import model.resp.SetGuardianRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

/**
 * 设置监护人
 * 
 *
 */
public class SetMember extends TitleActivity {

	/**
	 * Its foreground alpha is zeroed in initView, and it is handed to the instructions popup as
	 * its container view.
	 */
	private FrameLayout container;
	private Button btn_save;
	private EditText main_monitor_edit, vice_monitor_edit, assistant_monitor_edit;
	private ImageView image_line1, image_line2, image_line3;
	/**
	 * Set in onClick just before validation, so they hold the deputy values after any reordering,
	 * not the raw field text.
	 */
	private String secondGuardian, thirdGuardian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.guardian_member_set);
		setRightTextBtn(R.string.instructions, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				explainMethod();
			}
		});
		setContentView(R.layout.set_member);
		getSDKVersion();
		initView();
		initListener();
		initData();
	}

	/**
	 * SDK版本不低于11时使用Holo Light主题
	 */
	public void getSDKVersion() {
		// VERSION.SDK is a numeric string, so it is parsed before the comparison; the Holo Light
		// theme is applied only from 11 upward.
		String sdkVersion = android.os.Build.VERSION.SDK;// 取得SDK版本
		int sdkVersionNum = Integer.parseInt(sdkVersion);
		if (sdkVersionNum >= 11) {
			setTheme(android.R.style.Theme_Holo_Light);
		}
	}

	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		// Alpha 0 keeps the container's foreground drawable invisible while the screen is shown
		// normally.
		container.getForeground().setAlpha(0);
		main_monitor_edit = getView(R.id.main_monitor_edit);
		vice_monitor_edit = getView(R.id.vice_monitor_edit);
		assistant_monitor_edit = getView(R.id.assistant_monitor_edit);
		image_line1 = getView(R.id.image_line1);
		image_line2 = getView(R.id.image_line2);
		image_line3 = getView(R.id.image_line3);
		// With the field disabled, the main guardian can only come from the loaded data, and that
		// text is sent back unchanged on save.
		main_monitor_edit.setEnabled(false);
		btn_save = getView(R.id.btn_save);

	}

	// 获取所有监护人信息
	private void initData() {
		showLoadingDialog();
		GetGuardianReqParam getGuardianReqParam = new GetGuardianReqParam();
		FastReqGenerator<GetGuardianRespParam> mgr = new FastReqGenerator<GetGuardianRespParam>();
		executeRequest(mgr.genGetRequest(getGuardianReqParam, GetGuardianRespParam.class,
				new FastReqListener<GetGuardianRespParam>() {
					@Override
					public void onSuccess(GetGuardianRespParam getGuardianRespParam) {
						dismissLoadingDialog();
						// Only a null response is skipped; otherwise all three fields are
						// overwritten with the server values, including empty ones.
						if (getGuardianRespParam != null) {
							main_monitor_edit.setText(getGuardianRespParam.data.getMainGuardian());
							vice_monitor_edit.setText(getGuardianRespParam.data.getSecondGuardian());
							assistant_monitor_edit.setText(getGuardianRespParam.data.getThirdGuardian());
						}
					}

					@Override
					public void onFail(String error) {
						dismissLoadingDialog();
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void explainMethod() {
		// The popup is anchored to the right title button and shows the guardian description
		// string.
		DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.guardian_description));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the save button is registered with this listener, so every other id falls to
		// default and does nothing.
		case R.id.btn_save:
			// 获取输入的监护人
			String mainGuardian = main_monitor_edit.getText().toString();
			/***** 输入判断 *****/
			if (TextUtils.isEmpty(vice_monitor_edit.getText().toString())
					&& !TextUtils.isEmpty(assistant_monitor_edit.getText().toString())) {
				// 若是只输了一个，赋值给第一个
				secondGuardian = assistant_monitor_edit.getText().toString();
				// Example: second field empty and third "13812345678" gives secondGuardian
				// "13812345678" and thirdGuardian "", so the request never holds a third deputy
				// without a second.
				thirdGuardian = vice_monitor_edit.getText().toString();
			} else {
				secondGuardian = vice_monitor_edit.getText().toString();
				thirdGuardian = assistant_monitor_edit.getText().toString();
			}
			// 检查录入的信息和配置
			boolean isTrue = checkData(secondGuardian, thirdGuardian);
			// 判断是否保存信息
			if (isTrue) {
				// Nothing is sent when validation fails; checkData has already shown the toast
				// explaining why.
				saveMember(mainGuardian, secondGuardian, thirdGuardian);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存设置
	 * 
	 * @param mainGuardian
	 * @param secondGuardian
	 * @param thirdGuardian
	 */
	private void saveMember(String mainGuardian, String secondGuardian, String thirdGuardian) {
		// The progress dialog stays up until one of the two callbacks below dismisses it.
		showProgressDialog(R.string.free_ask_upload_img);
		SetGuardianReqParam setGuardianReqParam = new SetGuardianReqParam(mainGuardian, secondGuardian,
				thirdGuardian);
		FastReqGenerator<SetGuardianRespParam> mgr = new FastReqGenerator<SetGuardianRespParam>();
		executeRequest(mgr.genPostRequest(setGuardianReqParam, SetGuardianRespParam.class,
				new FastReqListener<SetGuardianRespParam>() {
					@Override
					public void onSuccess(SetGuardianRespParam setGuardianRespParam) {
						dismissProgressDialog();
						Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
						// The screen closes only on success; on failure it stays open with the
						// typed numbers kept, so the user can retry.
						finish();
					}

					@Override
					public void onFail(String error) {
						dismissProgressDialog();
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void initListener() {
		// The activity itself is the listener; its onClick picks the action by view id.
		btn_save.setOnClickListener(this);
		// Each listener acts only on gaining focus and repaints all three lines, so the field
		// losing focus needs no handler of its own.
		main_monitor_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					image_line1.setImageResource(R.drawable.line_blue);
					image_line2.setImageResource(R.drawable.line_grey);
					image_line3.setImageResource(R.drawable.line_grey);
				}
			}
		});
		vice_monitor_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					image_line1.setImageResource(R.drawable.line_grey);
					image_line2.setImageResource(R.drawable.line_blue);
					image_line3.setImageResource(R.drawable.line_grey);
				}
			}
		});
		assistant_monitor_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					image_line1.setImageResource(R.drawable.line_grey);
					image_line2.setImageResource(R.drawable.line_grey);
					image_line3.setImageResource(R.drawable.line_blue);
				}
			}
		});
	}

	/**
	 * 输入校验
	 * 
	 * @param secondGuardian
	 * @param thirdGuardian
	 * @return
	 */
	private boolean checkData(String secondGuardian, String thirdGuardian) {
		// Checks run in order and stop at the first failure, which shows one toast and returns
		// false. Empty values skip the format checks, so two empty deputies pass. Example: second
		// "12345" fails the format check, and third is never examined.
		boolean isTrue = false;
		if (!TextUtils.isEmpty(secondGuardian) && !isMobileNum(secondGuardian)) {
			FunctionUtil.showToast(mContext, "第一副监护人手机或座机号码格式不正确");
		} else if (!TextUtils.isEmpty(thirdGuardian) && !isMobileNum(thirdGuardian)) {
			FunctionUtil.showToast(mContext, "第二副监护人手机或座机号码格式不正确");
		} else if (TextUtils.isEmpty(secondGuardian) && !TextUtils.isEmpty(thirdGuardian)) {
			FunctionUtil.showToast(mContext, "请先填写第一副监护人");
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 验证手机或座机号码格式
	 */
	public static boolean isMobileNum(String mobiles) {
		// 座机：可选区号 + 7~8位号码 + 可选分机号；手机：1开头，第二位为3至9，共11位
		Pattern p = Pattern.compile(
				"(^(0[0-9]{2,3})?([2-9][0-9]{6,7})+([0-9]{1,4})?$)|(^((\\(\\d{3}\\))|(\\d{3}\\-))?(1[3-9]\\d{9})$)");
		// matches() must consume the whole string, so "13812345678" passes but "138123456789" does
		// not. Landlines need a 0-led area code of two or three digits, e.g. "01088886666" as
		// "010" plus "88886666". An empty string never matches, so callers test for emptiness
		// first.
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
