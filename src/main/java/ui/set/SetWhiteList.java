/*
 * Lets the user choose a whitelist mode for the device and, in custom mode, enter one phone number
 * to add. The caller's "flag" extra picks the radio button checked at start, and in custom mode
 * the "whitelist" extra provides the numbers already on the list. Each radio change keeps flag in
 * step: "0" for ban-all, "1" for allow-all, "2" for custom, which also shows the number field.
 * Save sends the flag, plus the number when one is typed, in a PUT request and closes the screen
 * on success.
 */
package ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evderen.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.req.AddWhitelistReqParam;
import model.resp.BaseRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

/**
 * 设置白名单号码
 * 
 *
 */
public class SetWhiteList extends TitleActivity {

	private FrameLayout container;
	private Button btn_save;
	private RadioGroup radioGroup;
	private EditText et_phone;
	private AddWhitelistReqParam addWhitelistReqParam;
	/**
	 * Starts empty and is replaced from the intent only in custom mode; the extra may be absent,
	 * which is why checkData tests for null. It is used only to detect duplicates.
	 */
	private ArrayList<String> listphone = new ArrayList<String>();
	/**
	 * Holds "0", "1" or "2", matching the checked radio button, and is sent as the mode in the
	 * save request.
	 */
	private String flag;
	private ImageView image_line4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.white_list);
		setRightTextBtn(R.string.instructions, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.white_list_content));
			}
		});
		setContentView(R.layout.set_white_list);
		// The flag comes from the caller. With no flag or an unknown value, initView falls through
		// to the custom mode and sets the flag to "2", but the existing list is loaded only when the
		// flag was exactly "2".
		flag = getIntent().getStringExtra("flag");
		if ("2".equals(flag)) {
			listphone = getIntent().getStringArrayListExtra("whitelist");
		}
		initView();
		initListener();
	}

	private void initView() {
		container = (FrameLayout) findViewById(R.id.container);
		container.getForeground().setAlpha(0);
		btn_save = getView(R.id.btn_save);
		image_line4 = getView(R.id.image_line4);
		et_phone = getView(R.id.et_phone);
		radioGroup = getView(R.id.radioGroup);
		// The initial check runs before the change listener is attached below, so flag is set here
		// directly rather than through that listener.
		if ("0".equals(flag)) {
			radioGroup.check(R.id.radio_ban_all);
			et_phone.setVisibility(View.GONE);
			image_line4.setVisibility(View.GONE);
		} else if ("1".equals(flag)) {
			radioGroup.check(R.id.radio_allow_all);
			et_phone.setVisibility(View.GONE);
			image_line4.setVisibility(View.GONE);
		} else {
			radioGroup.check(R.id.radio_custom);
			et_phone.setVisibility(View.VISIBLE);
			image_line4.setVisibility(View.VISIBLE);
			flag = "2";
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Visibility follows whether custom is checked, while flag is set separately by
				// each branch, so a change to allow-all or ban-all hides the field and also
				// rewrites flag.
				if (checkedId == R.id.radio_custom) {
					et_phone.setVisibility(View.VISIBLE);
					image_line4.setVisibility(View.VISIBLE);
					flag = "2";
				} else {
					et_phone.setVisibility(View.GONE);
					image_line4.setVisibility(View.GONE);
				}
				if (checkedId == R.id.radio_allow_all) {
					flag = "1";
				}
				if (checkedId == R.id.radio_ban_all) {
					flag = "0";
				}
			}
		});
	}

	private void initListener() {
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			String phone = et_phone.getText().toString();
			// Only custom mode is validated. In the other modes the hidden field's text is still
			// read and passed on to saveData.
			if ("2".equals(flag)) {
				boolean isTrue = checkData(phone);
				if (isTrue) {
					saveData(flag, phone);
				}
			} else {
				saveData(flag, phone);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存设置信息
	 * 
	 * @param phone
	 */
	private void saveData(String flag, String phone) {
		showLoadingDialog();
		// An empty number selects the flag-only constructor. Example: custom mode with a blank
		// field passes checkData and saves just flag "2".
		if (TextUtils.isEmpty(phone)) {
			addWhitelistReqParam = new AddWhitelistReqParam(flag);
		} else {
			addWhitelistReqParam = new AddWhitelistReqParam(flag, phone);
		}
		FastReqGenerator<BaseRespParam> mgr = new FastReqGenerator<BaseRespParam>();
		executeRequest(mgr.genPutRequest(addWhitelistReqParam, BaseRespParam.class, new FastReqListener<BaseRespParam>() {

			@Override
			public void onSuccess(BaseRespParam baseRespParam) {
				dismissLoadingDialog();
				Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));

	}

	/**
	 * 检查录入的手机或座机号码
	 * 
	 * @param phone
	 * @return
	 */
	private boolean checkData(String phone) {
		boolean isTrue = true;
		// A non-empty number must match the pattern. The duplicate scan uses exact string
		// equality, so "13812345678" already in the list is refused, but the same digits with a
		// "(010)" prefix are not. The scan returns as soon as it finds a match.
		if (!isMobileNum(phone) && !TextUtils.isEmpty(phone)) {
			isTrue = false;
			FunctionUtil.showToast(mContext, "请输入正确的手机或座机号");
		} else {
			if (null != listphone && !listphone.isEmpty()) {
				for (int i = 0; i < listphone.size(); i++) {
					if (listphone.get(i).equals(phone)) {
						isTrue = false;
						FunctionUtil.showToast(mContext, "已经存在相同的号码");
						return isTrue;
					}
				}
			}

		}

		return isTrue;
	}

	/**
	 * 校验手机或座机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNum(String mobiles) {
		// Accepts exactly the same forms as SetMember.isMobileNum; the pattern is compiled again
		// on every call.
		Pattern p = Pattern.compile("(^(0[0-9]{2,3})?([2-9][0-9]{6,7})+([0-9]{1,4})?$)|(^((\\(\\d{3}\\))|(\\d{3}\\-))?(1[3-9]\\d{9})$)");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
