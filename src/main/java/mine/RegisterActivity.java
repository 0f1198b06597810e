/*
 * Registers a parent account from three inputs (parent phone, child phone and device number) and
 * then chains further requests until the activity finishes. register sends the first request. When
 * the response has no token, a dialog lets the user pick an existing child or a new user, which
 * leads to changeRegsiter; otherwise the flow goes straight on. Each path ends in switchChild for
 * the last returned child and then setWhiteList for the parent phone, or in setWhiteList alone
 * when no child comes back. The device number can be typed, or filled from a scan returned to
 * onActivityResult.
 */
package mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evderen.App;
import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.AddWhitelistReqParam;
import model.req.LoginReqParam;
import model.req.SwitchChildReqParam;
import model.resp.BaseRespParam;
import model.resp.ChildrenObject;
import model.resp.RegisterRespParam;
import model.resp.SwitchChildRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.Model.ClazzModel;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.RegisterDialog;

public class RegisterActivity extends TitleActivity {
	protected static int MY_PERMISSIONS_REQUEST_CAMERA = 111;
	private EditText et_device_number;
	private EditText et_parent_phone;
	private EditText et_children_phone;
	private String imei;
	/**
	 * Dialog entries, rebuilt on each successful register response: one per returned child,
	 * followed by a "create new user" entry.
	 */
	private ArrayList<ClazzModel> list = new ArrayList<>();
	/**
	 * Mode handed to changeRegsiter. The dialog handler sets 0 when a child uuid was chosen and 1
	 * otherwise; the starting value 3 matches neither branch there.
	 */
	private int newNeed = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.login_register);
		setContentView(R.layout.activity_regiester_layout);
		initView();
		initListener();
	}

	private Button tv_scanning;
	private Button btn_submit;

	private void initView() {
		tv_scanning = getView(R.id.tv_scanning);
		et_device_number = getView(R.id.et_device_number);
		et_parent_phone = getView(R.id.et_parent_phone);
		et_children_phone = getView(R.id.et_children_phone);
		btn_submit = getView(R.id.btn_submit);
	}

	private void initListener() {
		tv_scanning.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_scanning:
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scan screen's answer comes back in onActivityResult under
				// SCANNIN_GREQUEST_CODE.
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				break;
			case R.id.btn_submit:
				// Fields are checked in the order parent phone, child phone, device number. Only
				// the first empty one is reported, and nothing is sent until all three have text.
				if (TextUtils.isEmpty(et_parent_phone.getText().toString())) {
					Toast.makeText(mContext, R.string.input_parent_phone, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_children_phone.getText().toString())) {
					Toast.makeText(mContext, R.string.input_chilren_phone, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_device_number.getText().toString())) {
					Toast.makeText(mContext, R.string.input_equipment_phone, Toast.LENGTH_SHORT).show();
				} else {
					register(et_parent_phone.getText().toString(), et_children_phone.getText().toString());
				}
				break;
			default:
				break;
		}
	}

	private void register(String parent_phone, String child_phone) {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		// The handset identifier is kept in a field so changeRegsiter can send it again with the
		// follow-up request.
		imei = tm.getDeviceId();
		showLoadingDialog();
		// First request, sent before any dialog choice with a final argument of 3. changeRegsiter
		// later sends 0 together with a selected uuid, or 1 without one.
		LoginReqParam req = new LoginReqParam(parent_phone, child_phone, et_device_number.getText().toString(),
				imei, 1, App.getVersionName(mContext), 3);
		FastReqGenerator<RegisterRespParam> mgr = new FastReqGenerator<>();
		executeRequest(mgr.genPostRequest(req, RegisterRespParam.class, new FastReqListener<RegisterRespParam>() {
			@Override
			public void onSuccess(RegisterRespParam response) {
				Logger.d("onSuccess--->" + response);
				FunctionUtil.showToast(mContext, "注册成功");
				String AUTH = response.data.getToken();
				// A token is stored only when it is non-empty, so an earlier auth_token stays in
				// place if none is returned.
				if (!TextUtils.isEmpty(AUTH)) {
					SharedPreferencesUtil.setParam(mContext, "auth_token", AUTH);
				}
				// Cleared first so entries from an earlier response don't stack. For children A
				// and B the list becomes A, B, then the create entry: three items.
				list.clear();
				List<ChildrenObject> co_list = response.data.getChildren();
				if (null != co_list) {
					for (int i = 0; i < co_list.size(); i++) {
						ClazzModel cm = new ClazzModel();
						cm.setName(co_list.get(i).getName());
						cm.setUuid(co_list.get(i).getUuid());
						list.add(cm);
					}
					ClazzModel clazzModel = new ClazzModel();
					clazzModel.setName("创建一个新用户");
					list.add(clazzModel);
				}
				// The dialog is chosen whenever the response carries no token, letting the user
				// link an existing child or create a new one.
				if (null != list && null == response.data.getToken()) {
					RegisterDialog registerDialog = new RegisterDialog(RegisterActivity.this,
							"请选择是否关联考勤卡？", list, R.drawable.topbg);
					registerDialog.setMySelectListener(new RegisterDialog.MySelectListener() {
						@Override
						public void handleSelect(String selectedUuid, String selectedName) {
							// A non-empty uuid means an existing child was picked, giving mode 0;
							// an empty or null uuid gives mode 1.
							if (!TextUtils.isEmpty(selectedUuid)) {
								newNeed = 0;
								changeRegsiter(selectedUuid, newNeed);
							} else {
								newNeed = 1;
								changeRegsiter(selectedUuid, newNeed);
							}
						}
					});
					registerDialog.show();
				} else if (null == co_list || co_list.isEmpty()) {
					// No child to make current: the whitelist step follows at once.
					setWhiteList(et_parent_phone.getText().toString());
				} else {
					// With a token and children present, the last child becomes current. For two
					// children the index is 2 - 1 = 1.
					switchChild((response.data.getChildren().get(response.data.getChildren().size() - 1)).getUuid());
				}
			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Logger.d("onFail--->" + error);
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Resends the registration with the current field values and the stored imei. Mode 0 adds the
	 * selected uuid and mode 1 omits it. Both successes run the same token, switchChild and
	 * whitelist steps as register's token path.
	 */
	private void changeRegsiter(String selectedUuid, int newNeed) {
		if (0 == newNeed) {
			LoginReqParam req = new LoginReqParam(et_parent_phone.getText().toString(), et_children_phone.getText().toString(), et_device_number.getText().toString(),
					imei, 1, App.getVersionName(mContext), selectedUuid, 0);
			FastReqGenerator<RegisterRespParam> mgr = new FastReqGenerator<>();
			executeRequest(mgr.genPostRequest(req, RegisterRespParam.class, new FastReqListener<RegisterRespParam>() {
				@Override
				public void onSuccess(RegisterRespParam response) {
					FunctionUtil.showToast(mContext, "注册成功");
					String AUTH = response.data.getToken();
					if (!TextUtils.isEmpty(AUTH)) {
						SharedPreferencesUtil.setParam(mContext, "auth_token", AUTH);
					}
					List<ChildrenObject> co_list = response.data.getChildren();
					if (null == co_list || co_list.isEmpty()) {
						setWhiteList(et_parent_phone.getText().toString());
					} else {
						switchChild((co_list.get(co_list.size() - 1)).getUuid());
					}
				}

				@Override
				public void onFail(String error) {
					dismissLoadingDialog();
					FunctionUtil.showToast(mContext, error);
				}
			}));
		} else if (1 == newNeed) {
			LoginReqParam req = new LoginReqParam(et_parent_phone.getText().toString(), et_children_phone.getText().toString(), et_device_number.getText().toString(),
					imei, 1, App.getVersionName(mContext), 1);
			FastReqGenerator<RegisterRespParam> mgr = new FastReqGenerator<>();
			executeRequest(mgr.genPostRequest(req, RegisterRespParam.class, new FastReqListener<RegisterRespParam>() {
				@Override
				public void onSuccess(RegisterRespParam response) {
					FunctionUtil.showToast(mContext, "注册成功");
					String AUTH = response.data.getToken();
					if (!TextUtils.isEmpty(AUTH)) {
						SharedPreferencesUtil.setParam(mContext, "auth_token", AUTH);
					}
					List<ChildrenObject> co_list = response.data.getChildren();
					if (null == co_list || co_list.isEmpty()) {
						setWhiteList(et_parent_phone.getText().toString());
					} else {
						switchChild((co_list.get(co_list.size() - 1)).getUuid());
					}
				}

				@Override
				public void onFail(String error) {
					dismissLoadingDialog();
					FunctionUtil.showToast(mContext, error);
				}
			}));
		}
	}

	private void switchChild(String uuid) {
		SwitchChildReqParam req = new SwitchChildReqParam(uuid);
		FastReqGenerator<SwitchChildRespParam> mgr = new FastReqGenerator<>();
		executeRequest(mgr.genPostRequest(req, SwitchChildRespParam.class, new FastReqListener<SwitchChildRespParam>() {
			@Override
			public void onSuccess(SwitchChildRespParam response) {
				dismissProgressDialog();
				FunctionUtil.showToast(mContext, "切换成功");
				Logger.d("onSuccess--->" + response);
				// name, picUrl and phone are written only when present, so older stored values
				// remain otherwise. className and schoolName are reset to empty, so a previous
				// child's class or school doesn't remain.
				if (null != response.data.getName()) {
					SharedPreferencesUtil.setParam(mContext, "children_name", response.data.getName());
				}
				if (null != response.data.getPicUrl()) {
					SharedPreferencesUtil.setParam(mContext, "children_picurl", response.data.getPicUrl());
				}
				if (null != response.data.getClassName()) {
					SharedPreferencesUtil.setParam(mContext, "className", response.data.getClassName());
				} else {
					SharedPreferencesUtil.setParam(mContext, "className", "");
				}
				if (null != response.data.getSchoolName()) {
					SharedPreferencesUtil.setParam(mContext, "schoolName", response.data.getSchoolName());
				} else {
					SharedPreferencesUtil.setParam(mContext, "schoolName", "");
				}
				if (null != response.data.getPhone()) {
					SharedPreferencesUtil.setParam(mContext, "phone", response.data.getPhone());
				}

				// The whitelist step follows every successful switch, so the activity finishes
				// only after both requests succeed.
				setWhiteList(et_parent_phone.getText().toString());
			}

			@Override
			public void onFail(String error) {
				Logger.d("onFail--->" + error);
				dismissLoadingDialog();
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private void setWhiteList(String phone) {
		// Sent as a PUT. Success closes the activity and ends the registration chain; failure
		// leaves it open with the entered values.
		AddWhitelistReqParam addWhitelistReqParam = new AddWhitelistReqParam("2", phone);
		FastReqGenerator<BaseRespParam> mgr = new FastReqGenerator<>();
		executeRequest(mgr.genPutRequest(addWhitelistReqParam, BaseRespParam.class, new FastReqListener<BaseRespParam>() {
			@Override
			public void onSuccess(BaseRespParam baseRespParam) {
				dismissLoadingDialog();
				Toast.makeText(mContext, "设置白名单成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/* 请求识别码 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * 处理扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the scanner's "result" extra replaces the device number field;
					// any other result code leaves the field unchanged.
					Bundle bundle = data.getExtras();
					// 显示扫描到的内容
					et_device_number.setText(bundle.getString("result"));
				}
				break;
		}
	}
}
