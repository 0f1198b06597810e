/*
 * Runs the sign-in screen: a phone and password form prefilled from saved preferences, a drop-down
 * of saved accounts, and two checkboxes that choose between a parent and a teacher role. The login
 * button runs checkLogin and then login, which sends the phone, password and device ID. A
 * successful reply is copied into SharedPreferences: first child, indexed class and school
 * entries, the account list, the token and a set of reset counters. The reply's role list then
 * decides whether to show a mismatch toast, post a role-switch request or open the next screen.
 * numberList and passwordList mirror the saved "mobileN"/"passwordN" keys, so they must keep the
 * same length and order.
 */
package mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.App;
import com.evderen.MainActivity;
import com.evderen.R;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mine.adapter.AgreeService;

import model.req.LoginSwitchReqParam;
import model.req.RegisterReqParam;
import model.req.UploadPicReqParam;
import model.resp.ChildClassObject;
import model.resp.ChildMachineObject;
import model.resp.LoginRespParam;
import model.resp.LoginSwitchRespParam;
import model.resp.UploadPicRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.SchoolMatto;
import ui.set.FAQActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.DownOptionPopupWindow;

public class LoginActivity extends TitleActivity {
	private RelativeLayout rl_login;
	private RelativeLayout rl_arrow;
	private ImageView iv_arrow;
	private LinearLayout ll;
	private EditText login_username_et;
	private CheckBox serviceCK;
	private EditText login_pwd_et;
	private Button login_btn;
	private Button login_register_btn;
	private TextView findOlidPwdTV;
	private TextView tv_faq; // 常见问题
	private CheckBox login_rememberpw;
	private TextView service_tv;
	/**
	 * Children from the latest login reply; only the first one is written to preferences.
	 */
	private List<ChildMachineObject> list = new ArrayList<>();
	private ArrayList<ChildClassObject> listClass = new ArrayList<>();
	private ArrayList<ChildClassObject> listSchool = new ArrayList<>();

	/**
	 * Parallel lists: index i holds the account saved under key suffix i+1, and the drop-down
	 * position indexes both lists at once.
	 */
	private ArrayList<String> numberList = new ArrayList<>();
	private ArrayList<String> passwordList = new ArrayList<>();
	private CheckBox cb_login_parent, cb_login_teacher;
	/**
	 * Role picked by the checkboxes: 1 for parent, 2 for teacher, 3 when neither is checked. It
	 * starts at 1 and is matched against the reply's role list after login.
	 */
	private int login_type = 1;
	/**
	 * Slot number of the newest saved account, reloaded from "userCount" each time login succeeds.
	 */
	private int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		// setView and initView must run before initListener, because the listeners are attached to
		// fields that initView fills.
		setView();
		initView();
		initListener();
		getSDKVersion();
	}

	public void getSDKVersion() {
		// VERSION.SDK is the API level as a string, so it is parsed; for example "19" gives 19,
		// which is at least 11 and applies the Holo Light theme.
		String apiLevel = android.os.Build.VERSION.SDK;
		if (Integer.parseInt(apiLevel) >= 11) {
			setTheme(android.R.style.Theme_Holo_Light);
		}
	}

	/**
	 * Every click is routed to this activity's onClick, which switches on the view id.
	 */
	private void initListener() {
		login_btn.setOnClickListener(this);
		findOlidPwdTV.setOnClickListener(this);
		login_register_btn.setOnClickListener(this);
		service_tv.setOnClickListener(this);
		rl_arrow.setOnClickListener(this);
		tv_faq.setOnClickListener(this);
		cb_login_parent.setOnClickListener(this);
		cb_login_teacher.setOnClickListener(this);
	}

	private void initView() {
		cb_login_parent = getView(R.id.cb_login_parent);
		cb_login_teacher = getView(R.id.cb_login_teacher);
		rl_login = getView(R.id.rl_login);
		login_username_et = getView(R.id.login_username_et);
		iv_arrow = getView(R.id.iv_arrow);
		login_pwd_et = getView(R.id.login_pwd_et);
		login_btn = getView(R.id.login_btn);
		serviceCK = getView(R.id.login_service_ck);
		service_tv = getView(R.id.login_service_tv);
		findOlidPwdTV = getView(R.id.login_find_pwd_tv);
		login_register_btn = getView(R.id.login_register_btn);
		login_rememberpw = getView(R.id.login_rememberpassword);
		rl_arrow = getView(R.id.rl_arrow);
		tv_faq = getView(R.id.tv_faq);
		// "userCount" is how many accounts are saved, with keys numbered from 1; for example a
		// count of 2 reads mobile1/password1 and mobile2/password2, and a count of 0 loads
		// nothing.
		int number = (int) SharedPreferencesUtil.getParam(mContext, "userCount", 0);
		if (number != 0) {
			for (int i = 1; i < number + 1; i++) {
				String phone = (String) SharedPreferencesUtil.getParam(mContext, "mobile" + i, "");
				numberList.add(phone);
				String password = (String) SharedPreferencesUtil.getParam(mContext, "password" + i, "");
				passwordList.add(password);
			}
		}

		String lastestphone = (String) SharedPreferencesUtil.getParam(mContext, "lastestPhone", "");
		String lastestPassword = (String) SharedPreferencesUtil.getParam(mContext, "lastestPassword", "");
		// The phone field always takes the last phone. The password is restored, and the remember
		// box checked, only when a non-empty password was saved.
		if (lastestphone != null) {
			login_username_et.setText(lastestphone);
		}
		if (!TextUtils.isEmpty(lastestPassword)) {
			login_pwd_et.setText(lastestPassword);
			login_rememberpw.setChecked(true);
		} else {
			login_rememberpw.setChecked(false);
		}

	}

	private void setView() {
		showBackwardView(false);
		setTitle(getResources().getString(R.string.login));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_arrow:
			// The arrow shows the up icon while the popup is open, and both choosing an item and
			// dismissing the popup put the down icon back.
			iv_arrow.setBackgroundResource(R.drawable.change_up);
			DownOptionPopupWindow.getInstance().showSetPopupWindow(mContext, rl_login, numberList, new DownOptionPopupWindow.OnSelectItemClickListener() {

				@Override
				public void onSelectItem(int pos) {
					// pos indexes numberList and passwordList together, which is why both lists
					// must keep the same order.
					login_username_et.setText(numberList.get(pos));
					login_pwd_et.setText(passwordList.get(pos));
					iv_arrow.setBackgroundResource(R.drawable.change_down);
				}
			});

			DownOptionPopupWindow.getInstance().setOnDismissOptionListener(new DownOptionPopupWindow.OnDismissOptionListener() {

				@Override
				public void onDismissOption() {
					iv_arrow.setBackgroundResource(R.drawable.change_down);
				}
			});
			break;
		case R.id.login_service_tv:
			startActivity(new Intent(this, AgreeService.class));
			break;
		// Makes the two checkboxes act like radio buttons. If teacher is checked and parent is
		// tapped, teacher is cleared and the type becomes 1. Tapping parent again to uncheck it
		// leaves neither checked and gives type 3.
		case R.id.cb_login_parent:
			if (cb_login_teacher.isChecked()) {
				cb_login_teacher.setChecked(false);
				login_type = 1;
			} else {
				// 两个都不选的时候，类型为3
				if (cb_login_parent.isChecked()) {
					login_type = 1;
				} else {
					login_type = 3;
				}
			}
			break;
		// Mirror of the parent case: teacher gives 2, and unchecking the only checked box gives 3.
		case R.id.cb_login_teacher:
			if (cb_login_parent.isChecked()) {
				cb_login_parent.setChecked(false);
				login_type = 2;
			} else {
				if (cb_login_teacher.isChecked()) {
					login_type = 2;
				} else {
					login_type = 3;
				}
			}
			break;
		case R.id.login_btn:
			String mobileString = login_username_et.getText().toString();
			String pwdString = login_pwd_et.getText().toString();
			boolean serviceChecked = serviceCK.isChecked();
			boolean passwordChecked = login_rememberpw.isChecked();

			// login runs only when all checks pass; otherwise checkLogin has already shown the
			// reason.
			if (checkLogin(mobileString, pwdString, serviceChecked)) {
				login(mobileString, pwdString, passwordChecked);
			}
			break;
		case R.id.login_register_btn:
			FunctionUtil.redirectActivity(mContext, RegisterActivity.class);
			break;
		case R.id.login_find_pwd_tv:
			FunctionUtil.redirectActivity(mContext, ForgetPasswordActivity.class);
			break;
		case R.id.tv_faq:
			startActivity(new Intent(this, FAQActivity.class));
			break;
		default:
			break;
		}

	}

	public static final int REQUEST_CODE_READ_PHONE_STATE = 15;
	public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 16;
	public static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 17;

	/**
	 * Uploads MyDialog.png from the external storage root through runUploadRequest, logs the
	 * returned image path on success and logs the error on failure.
	 */
	private void testUpload() {
		File file = new File(Environment.getExternalStorageDirectory() + "/MyDialog.png");
		UploadPicReqParam reqParam = new UploadPicReqParam(file);
		FastReqGenerator<UploadPicRespParam> mgr = new FastReqGenerator<UploadPicRespParam>();
		mgr.runUploadRequest(reqParam, UploadPicRespParam.class, new FastReqListener<UploadPicRespParam>() {

			@Override
			public void onSuccess(UploadPicRespParam response) {
				Logger.d("onSuccess--->" + response.data.getImagePath());
				Toast.makeText(mContext, "aaa111", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String error) {
				Logger.d("onFail--->" + error);
			}
		});
	}

	/**
	 * 检查登录的各个条件
	 * 
	 * @param mobileString
	 * @param pwdString
	 * @param serviceChecked
	 * @return 条件都满足时返回true
	 */
	private boolean checkLogin(String mobileString, String pwdString, boolean serviceChecked) {
		// Checks run in order and stop at the first failure, so only one toast is shown: empty
		// phone, then empty password, then the service agreement not accepted.
		if (TextUtils.isEmpty(mobileString)) {
			FunctionUtil.showToast(mContext, R.string.login_phone_can_not_null);
			return false;
		} else if (TextUtils.isEmpty(pwdString)) {
			FunctionUtil.showToast(mContext, R.string.login_password_can_not_null);
			return false;
		} else if (!serviceChecked) {
			FunctionUtil.showToast(mContext, R.string.login_must_agree_service);
			return false;
		}
		return true;
	}

	/**
	 * 登录接口
	 * 
	 * @param mobileString
	 * @param pwdString
	 * @param passwordChecked
	 */
	public void login(String mobileString, String pwdString, final boolean passwordChecked) {
		// getDeviceId needs the READ_PHONE_STATE permission; the returned ID is sent in the login
		// request.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		final String imei = tm.getDeviceId();
		int loginType = 1;
		// The loading dialog stays up until the reply arrives; both onSuccess and onFail dismiss
		// it.
		showLoadingDialog();
		final String phone = mobileString;
		final String password = pwdString;
		RegisterReqParam loginReq = new RegisterReqParam(mobileString, pwdString, imei, loginType, "1.0");
		FastReqGenerator<LoginRespParam> mgr = new FastReqGenerator<LoginRespParam>();
		executeRequest(mgr.genGetRequest(loginReq, LoginRespParam.class, new FastReqListener<LoginRespParam>() {

			@Override
			public void onSuccess(final LoginRespParam loginResponse) {
				dismissLoadingDialog();
				// The lists are cleared first so a second login does not add to entries from an
				// earlier reply.
				list.clear();
				listClass.clear();
				listSchool.clear();
				if (loginResponse.data.classes != null) {
					listClass.addAll(loginResponse.data.classes);
				}
				if (loginResponse.data.schools != null) {
					listSchool.addAll(loginResponse.data.schools);
				}
				if (loginResponse.data.children != null && !loginResponse.data.children.isEmpty()) {

					list.addAll(loginResponse.data.children);
					if (list.get(0).getName() != null) {
						SharedPreferencesUtil.setParam(mContext, "children_name", list.get(0).getName());
					}
					if (list.get(0).getPicUrl() != null) {
						SharedPreferencesUtil.setParam(mContext, "children_picurl", list.get(0).getPicUrl());
					}

					// The phone key is written as an empty string when the child has no phone. The
					// other child fields are written only when non-null, so they keep any earlier
					// value.
					if (TextUtils.isEmpty(list.get(0).getPhone())) {
						SharedPreferencesUtil.setParam(mContext, "phone", "");
					} else {
						SharedPreferencesUtil.setParam(mContext, "phone", list.get(0).getPhone());
					}
					if (list.get(0).getClassName() != null) {
						SharedPreferencesUtil.setParam(mContext, "className", list.get(0).getClassName());
					}
					if (list.get(0).getSchoolName() != null) {
						SharedPreferencesUtil.setParam(mContext, "schoolName", list.get(0).getSchoolName());
					}
					if (list.get(0).getGradeName() != null) {
						SharedPreferencesUtil.setParam(mContext, "gradeName", list.get(0).getGradeName());
					}
				}
				// Each class is saved under 0-based keys such as ClassUuid0 and ClassName0, and
				// chargeType is saved only when it is nonzero. The school loop below runs
				// afterwards and also writes "schoolName" + i, so at the same index the school
				// list's name is the one kept.
				if (listClass != null && !listClass.isEmpty()) {
					for (int i = 0; i < listClass.size(); i++) {
						if (listClass.get(i).getUuid() != null) {
							SharedPreferencesUtil.setParam(mContext, "ClassUuid" + i, listClass.get(i).getUuid());
						}
						if (listClass.get(i).getName() != null) {
							SharedPreferencesUtil.setParam(mContext, "ClassName" + i, listClass.get(i).getName());
						}
						if (listClass.get(i).getChargeType() != 0) {
							SharedPreferencesUtil.setParam(mContext, "chargeType" + i, listClass.get(i).getChargeType());
						}
						if (listClass.get(i).getGradeName() != null) {
							SharedPreferencesUtil.setParam(mContext, "gradeName" + i, listClass.get(i).getGradeName());
						}

						if (listClass.get(i).getSchoolName() != null) {
							SharedPreferencesUtil.setParam(mContext, "schoolName" + i, listClass.get(i).getSchoolName());
						}

					}
					SharedPreferencesUtil.setParam(mContext, "listClassSize", listClass.size());
				}
				// School entries use 0-based keys, with "listSchoolSize" holding the count; empty
				// uuids and names are not written.
				if (listSchool != null && !listSchool.isEmpty()) {
					for (int i = 0; i < listSchool.size(); i++) {
						if (!TextUtils.isEmpty(listSchool.get(i).getUuid())) {
							SharedPreferencesUtil.setParam(mContext, "schoolUuid" + i, listSchool.get(i).getUuid());
						}
						if (!TextUtils.isEmpty(listSchool.get(i).getName())) {
							SharedPreferencesUtil.setParam(mContext, "schoolName" + i, listSchool.get(i).getName());
						}
					}
					SharedPreferencesUtil.setParam(mContext, "listSchoolSize", listSchool.size());
				}
				// 保存多个用户
				count = (int) SharedPreferencesUtil.getParam(mContext, "userCount", 1);
				// First case: the slot at count is empty, as on a fresh install where userCount
				// defaults to 1 and mobile1 is empty. The phone is saved in slot 1 and userCount
				// becomes 1.
				if (TextUtils.isEmpty((CharSequence) SharedPreferencesUtil.getParam(mContext, "mobile" + count, ""))) {
					SharedPreferencesUtil.setParam(mContext, "mobile" + count, phone);
					SharedPreferencesUtil.setParam(mContext, "userCount", count);
					if (passwordChecked) {
						SharedPreferencesUtil.setParam(mContext, "password" + count, password);
					} else {
						SharedPreferencesUtil.setParam(mContext, "password" + count, "");
					}
					numberList.add(phone);
					passwordList.add(passwordChecked ? password : "");
				} else if (!TextUtils.isEmpty((CharSequence) SharedPreferencesUtil.getParam(mContext, "mobile" + count, ""))
						&& !numberList.contains(phone)) {
					count = count + 1;
					SharedPreferencesUtil.setParam(mContext, "mobile" + count, phone);
					SharedPreferencesUtil.setParam(mContext, "userCount", count);
					if (passwordChecked) {
						SharedPreferencesUtil.setParam(mContext, "password" + count, password);
					} else {
						SharedPreferencesUtil.setParam(mContext, "password" + count, "");
					}
					numberList.add(phone);
					passwordList.add(passwordChecked ? password : "");
				} else if (!TextUtils.isEmpty((CharSequence) SharedPreferencesUtil.getParam(mContext, "mobile" + count, "")) && numberList.contains(phone)) {
					// The loop index is 1-based to match the key suffix, so list access uses i -
					// 1. The loop stops at the first match.
					for (int i = 1; i < numberList.size() + 1; i++) {
						if (numberList.get(i - 1).equals(phone)) {
							numberList.remove(i - 1);
							passwordList.remove(i - 1);
							break;
						}
					}
					numberList.add(0, phone);
					if (passwordChecked) {
						passwordList.add(0, password);
					} else {
						passwordList.add(0, "");
					}

					// Every slot is rewritten so the saved keys follow the new order. For example,
					// [A,B,C] with a login as B becomes [B,A,C], stored as mobile1=B, mobile2=A,
					// mobile3=C.
					for (int i = 1; i < numberList.size() + 1; i++) {
						SharedPreferencesUtil.setParam(mContext, "mobile" + i, numberList.get(i - 1));
						SharedPreferencesUtil.setParam(mContext, "password" + i, passwordList.get(i - 1));
					}
					SharedPreferencesUtil.setParam(mContext, "userCount", numberList.size());
				}

				// These two keys drive the form prefill in initView on the next launch.
				SharedPreferencesUtil.setParam(mContext, "lastestPhone", phone);
				if (passwordChecked) {
					SharedPreferencesUtil.setParam(mContext, "lastestPassword", password);
				} else {
					SharedPreferencesUtil.setParam(mContext, "lastestPassword", "");
				}

				SharedPreferencesUtil.setParam(mContext, "imageDownloadPath", loginResponse.data.imageDownloadPath);
				final String AUTH = loginResponse.data.getAuthtoken();

				// 登录信息保存本地
				SharedPreferencesUtil.setParam(mContext, "auth_token", AUTH);
				SharedPreferencesUtil.setParam(mContext, "uuid", loginResponse.data.getUuid());
				SharedPreferencesUtil.setParam(mContext, "type", loginResponse.data.getType());
				SharedPreferencesUtil.setParam(mContext, "guardianType", loginResponse.data.getGuardianType());
				// These counters are reset to 0 on each successful login.
				SharedPreferencesUtil.setParam(mContext, "SchoolAnnouncement", 0);
				SharedPreferencesUtil.setParam(mContext, "TeacherAnnouncement", 0);
				SharedPreferencesUtil.setParam(mContext, "GetClassHomeWork", 0);
				SharedPreferencesUtil.setParam(mContext, "ClockRecord", 0);
				SharedPreferencesUtil.setParam(mContext, "TeacherClockRecord", 0);
				SharedPreferencesUtil.setParam(mContext, "SchoolClockRecord", 0);
				SharedPreferencesUtil.setParam(mContext, "ParentMessageBack_teacher", 0);
				SharedPreferencesUtil.setParam(mContext, "ParentMessageBack_school", 0);
				SharedPreferencesUtil.setParam(mContext, "ParentPerformanceAnalysisActivity", 0);
				SharedPreferencesUtil.setParam(mContext, "TeacherPerformanceAnalysis", 0);
				SharedPreferencesUtil.setParam(mContext, "SchoolPerformanceAnalysisActivity", 0);
				App.getInstance().setJPushAliasAndTags(1);

				MobclickAgent.onProfileSignIn(AUTH);
				// An empty or missing role list leads to no navigation, so the user stays on this
				// screen.
				if (loginResponse.data.getTypelist() == null || loginResponse.data.getTypelist().size() == 0) {

				} else {

					// If the chosen checkbox role is not among the account's roles, a toast asks
					// the user to pick again and nothing else happens.
					if (!loginResponse.data.getTypelist().contains(login_type)) {
						FunctionUtil.showToast(mContext, "您登陆的账号不属于所选角色，请重新选择后登录");
					} else if (loginResponse.data.getTypelist().contains(login_type) && loginResponse.data.getTypelist().size() == 2) {
						LoginSwitchReqParam req = new LoginSwitchReqParam(login_type);
						FastReqGenerator<LoginSwitchRespParam> mgr = new FastReqGenerator<LoginSwitchRespParam>();
						executeRequest(mgr.genPostRequest(req, LoginSwitchRespParam.class, new FastReqListener<LoginSwitchRespParam>() {

							@Override
							public void onSuccess(LoginSwitchRespParam response) {
								if (loginResponse.data.getType() == 3) {
									startActivity(new Intent(LoginActivity.this, SchoolMatto.class));
								} else {
									SharedPreferencesUtil.setParam(mContext, "type", login_type);
									startActivity(new Intent(LoginActivity.this, MainActivity.class));
								}

							}

							@Override
							public void onFail(String error) {
								FunctionUtil.showToast(mContext, error);
							}
						}));
					} else if (loginResponse.data.getType() == 3) {
						startActivity(new Intent(LoginActivity.this, SchoolMatto.class));
					} else {
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
					}
				}

			}

			@Override
			public void onFail(String error) {
				// On failure nothing is saved; the error is logged and shown as a toast.
				dismissLoadingDialog();
				Logger.d("onFail--->" + error);
				FunctionUtil.showToast(mContext, error);
			}
		}));
	}
}
