/*
 * Lists the current user's children and lets the user edit one or switch the active child.
 * initView fetches the children and binds them to the pull-to-refresh list. Tapping a row stores
 * that child's fields and opens a bottom popup whose three items route back to this activity's
 * onClick. Edit opens EditData for a result, and any picture URL it returns is handed back to the
 * caller on exit. Switch posts the chosen uuid, copies the returned profile into shared
 * preferences and finishes with the new picture URL.
 */
package mine;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import mine.adapter.ChildrenMachineListAdapter1;

import model.req.GetChildByUserReqParam;
import model.req.SwitchChildReqParam;
import model.resp.GetChildByUserRespParam;
import model.resp.GetChildByUserRespParamData;
import model.resp.SwitchChildRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.SharedPreferencesUtil;

public class ChildrenMachineList extends TitleActivity {

	private PullToRefreshListView listview_children_list;
	private List<GetChildByUserRespParamData> list = new ArrayList<GetChildByUserRespParamData>();
	private ChildrenMachineListAdapter1 adapter;
	private PopupWindow popupWindow;
	/**
	 * childUuid through gradeName hold the row tapped last, and the popup actions read them, so
	 * they are set each time a row is tapped.
	 */
	private String childUuid;

	private String name;
	private int sex;
	/**
	 * pic_url is the tapped child's current picture, sent to EditData; picUrl is the URL EditData
	 * sends back, and it is returned to the caller on exit.
	 */
	private String pic_url;
	private String picUrl;
	private String nickname;
	private String gradeName;
	/**
	 * These are used as result codes for the caller: 120 after a successful switch and 128 when an
	 * edited picture URL is handed back.
	 */
	public static final int GET_PICURL_SUCCESS = 120;
	public static final int GET_PICURL_SUCCESS_EDIT = 128;
	/**
	 * The handler is static so other screens can post message 121 to make this list reload; it is
	 * reassigned each time onCreate runs initData.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.evderen_list);
		setContentView(R.layout.children_manchine_list);
		// Returns the edited picture under key "pic_Url" only when EditData supplied one;
		// otherwise the activity finishes with no result set. This is the same as onBackPressed.
		mBackwardbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(picUrl)) {
					Intent intent = new Intent();
					intent.putExtra("pic_Url", picUrl);
					setResult(GET_PICURL_SUCCESS_EDIT, intent);
				}
				finish();
			}
		});
		// The dialog is shown before initView because both request callbacks in initView dismiss
		// it.
		showLoadingDialog();
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any request that returns RESULT_OK has its "picUrl"
		// extra stored.
		switch (resultCode) {
		case RESULT_OK:
			picUrl = data.getStringExtra("picUrl");
			break;

		default:
			break;
		}
	}

	private void initView() {
		listview_children_list = getView(R.id.listview_children_list);
		GetChildByUserReqParam req = new GetChildByUserReqParam();
		FastReqGenerator<GetChildByUserRespParam> mgr = new FastReqGenerator<GetChildByUserRespParam>();
		executeRequest(mgr.genGetRequest(req, GetChildByUserRespParam.class, new FastReqListener<GetChildByUserRespParam>() {

			@Override
			public void onSuccess(GetChildByUserRespParam response) {
				dismissLoadingDialog();
				Logger.d("onSuccess--->" + response.data);
				// Rows are appended, so a reload must clear the list first, as message 121 does,
				// or the rows appear twice. A new adapter is built on each success.
				list.addAll(response.data);
				adapter = new ChildrenMachineListAdapter1(ChildrenMachineList.this, list);
				listview_children_list.setAdapter(adapter);
			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Logger.d("onFail--->" + error);
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private void initListener() {
		listview_children_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If a popup already exists it is only dismissed here and then shown again below.
				// It is built only when the field is null, either the first time or after the
				// touch listener has cleared it.
				changeheaderpicture();
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// positions are offset by one for the list header
				childUuid = list.get(position - 1).getUuid();
				pic_url = list.get(position - 1).getPicUrl();
				name = list.get(position - 1).getName();
				sex = list.get(position - 1).getSex();
				// The nickname is used when CheckEmpty does not reduce it to an empty string;
				// otherwise the child's name is passed to EditData as the nickname.
				if (!"".equals(util.TextUtils.CheckEmpty(list.get(position - 1).getNickname()))) {
					nickname = list.get(position - 1).getNickname();
				} else {
					nickname = list.get(position - 1).getName();
				}
				gradeName = list.get(position - 1).getGradeName();
			}
		});
	}

	private void changeheaderpicture() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() {
		View popu_view = LayoutInflater.from(this).inflate(R.layout.popu_view, null, false);
		TextView tv_edit = (TextView) popu_view.findViewById(R.id.tv_edit);
		TextView tv_switch = (TextView) popu_view.findViewById(R.id.tv_switch);
		TextView cancel = (TextView) popu_view.findViewById(R.id.cancel);
		// The activity's own onClick handles all three popup items, switching on the view id.
		tv_edit.setOnClickListener(this);
		tv_switch.setOnClickListener(this);
		cancel.setOnClickListener(this);
		popupWindow = new PopupWindow(popu_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		// Any touch on the full-screen popup view dismisses it and nulls the field, so the next
		// row tap builds a new popup. Returning false lets the touch reach the item views.
		popu_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			Intent intent = new Intent(this, EditData.class);
			intent.putExtra("childUuid", childUuid);
			intent.putExtra("image_url", pic_url);
			intent.putExtra("name", name);
			// sex is sent as a String, so EditData must read it with getStringExtra.
			intent.putExtra("sex", sex + "");
			intent.putExtra("nickname", nickname);
			// EditData is started with request code 1, and its RESULT_OK reply is read in
			// onActivityResult.
			startActivityForResult(intent, 1);
			popupWindow.dismiss();
			break;
		case R.id.tv_switch:
			switchChildren();
			popupWindow.dismiss();
			break;
		case R.id.cancel:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void switchChildren() {
		showProgressDialog(R.string.switching);
		SwitchChildReqParam req = new SwitchChildReqParam(childUuid);
		FastReqGenerator<SwitchChildRespParam> mgr = new FastReqGenerator<SwitchChildRespParam>();
		executeRequest(mgr.genPostRequest(req, SwitchChildRespParam.class, new FastReqListener<SwitchChildRespParam>() {

			@Override
			public void onSuccess(SwitchChildRespParam response) {
				dismissProgressDialog();
				Logger.d("onSuccess--->" + response);
				// Name, picture URL and phone are written only when non-null, so older stored
				// values stay. Class and school names are instead reset to an empty string when
				// missing.
				if (response.data.getName() != null) {
					SharedPreferencesUtil.setParam(mContext, "children_name", response.data.getName());
				}
				if (response.data.getPicUrl() != null) {
					SharedPreferencesUtil.setParam(mContext, "children_picurl", response.data.getPicUrl());
				}
				if (response.data.getClassName() != null) {
					SharedPreferencesUtil.setParam(mContext, "className", response.data.getClassName());
				} else {
					SharedPreferencesUtil.setParam(mContext, "className", "");
				}
				// gradeName is taken from the tapped list row, not from the switch response.
				if (gradeName == null || "".equals(gradeName)) {
					SharedPreferencesUtil.setParam(mContext, "gradeName", "");
				} else {
					SharedPreferencesUtil.setParam(mContext, "gradeName", gradeName);
				}
				if (response.data.getSchoolName() != null) {
					SharedPreferencesUtil.setParam(mContext, "schoolName", response.data.getSchoolName());
				} else {
					SharedPreferencesUtil.setParam(mContext, "schoolName", "");
				}
				if (response.data.getPhone() != null) {
					SharedPreferencesUtil.setParam(mContext, "phone", response.data.getPhone());
				}
				Intent intent = new Intent();
				// The switch result uses key "picUrl" with code 120, while the edit path uses
				// "pic_Url" with code 128, so callers must read the key that matches the code.
				intent.putExtra("picUrl", response.data.getPicUrl());
				setResult(GET_PICURL_SUCCESS, intent);
				Toast.makeText(mContext, R.string.switch_success, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFail(String error) {
				Logger.d("onFail--->" + error);
				dismissProgressDialog();
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private void initData() {
		// Message 121 clears the rows and calls initView again, which re-finds the list view and
		// issues a new fetch. Other message codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 121:
					// children changed elsewhere: reload the list
					list.clear();
					initView();
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		// Same result handling as the title-bar back button.
		if (!TextUtils.isEmpty(picUrl)) {
			Intent intent = new Intent();
			intent.putExtra("pic_Url", picUrl);
			setResult(GET_PICURL_SUCCESS_EDIT, intent);
		}
		finish();
	}
}
