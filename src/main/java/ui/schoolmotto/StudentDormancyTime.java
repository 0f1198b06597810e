/*
 * Lists the students of one class with their sleep-time check state and submits the checked ones.
 * The class comes from shared preferences, falling back to the first stored class, and the uuid
 * comes from the launching intent. initData fetches the students into `list`, and a new adapter
 * shows that list. On submit, selected() turns the items' check flags into `listNum`, which is
 * posted with that uuid. The select-all state lives in the adapter's isAllSelect, which the title
 * button and message 121 of the static handler both change.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetBatchSleeptimeChildReqParam;
import model.req.GetClassByUserReqParam;
import model.req.UpdateBatchSleeptimeChildReqParam;
import model.resp.GetBatchSleeptimeChildRespParam;
import model.resp.GetBatchSleeptimeChildRespParamData;
import model.resp.GetClassByUserRespParam;
import model.resp.GetClassByUserRespParamData;
import model.resp.UpdateBatchSleeptimeChildRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.StudentDormancyTimeAdapter;

import util.SharedPreferencesUtil;

import view.PickerDialog;

/**
 * 学生休眠时间
 */
public class StudentDormancyTime extends TitleActivity {

	/**
	 * Null until the first student reply arrives; setallchose and the handler both read it.
	 */
	private StudentDormancyTimeAdapter adapter;
	private PullToRefreshListView listview_dormancy_time;
	private Button btn_submit;
	/**
	 * Static, so whoever posts to it reaches the handler of the last created screen; it is bound
	 * to the main thread because it is created in onCreate.
	 */
	public static Handler handler;
	public boolean choseall = false;
	private String classUuid;
	private String firstClassUuid;
	/**
	 * Read from the intent "uuid" extra on every load and reused as the target of the submit
	 * request.
	 */
	private String uuid;
	private List<GetClassByUserRespParamData> list_class = new ArrayList<GetClassByUserRespParamData>();
	/**
	 * Uuids of the checked students, rebuilt by selected() right before each submit.
	 */
	private List<String> listNum = new ArrayList<String>();
	List<GetBatchSleeptimeChildRespParamData> list = new ArrayList<GetBatchSleeptimeChildRespParamData>();
	private PickerDialog pWeekDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.students_management);
		// Both lookups default to an empty string, so a missing "selectedClassUuid" falls back to
		// the first stored class.
		firstClassUuid = (String) SharedPreferencesUtil.getParam(mContext, "ClassUuid0", "");
		classUuid = (String) SharedPreferencesUtil.getParam(mContext, "selectedClassUuid", "");
		if (TextUtils.isEmpty(classUuid)) {
			classUuid = firstClassUuid;
		}
		setRightTextBtn(R.string.all_choose, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setallchose();
			}
		});
		mRightTxtImgSecondBtn.setVisibility(View.GONE);
		// The layout must be set before initView looks up the list and button, and initHandler
		// must create the handler before any data arrives so the adapter can post messages to it.
		setContentView(R.layout.student_dormancy_time);
		initView();
		initListener();
		initHandler();
		initData();
	}

	private void initListener() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// selected() must run before the array is built so it reflects the current checks;
			// with nothing checked an empty array is still posted.
			selected();
			showProgressDialog(R.string.free_ask_upload_img);
			String[] ids = new String[listNum.size()];
			listNum.toArray(ids);
			UpdateBatchSleeptimeChildReqParam req = new UpdateBatchSleeptimeChildReqParam(uuid, ids);

			FastReqGenerator<UpdateBatchSleeptimeChildRespParam> mgr = new FastReqGenerator<UpdateBatchSleeptimeChildRespParam>();
			executeRequest(mgr.genPostRequest(req, UpdateBatchSleeptimeChildRespParam.class,
					new FastReqListener<UpdateBatchSleeptimeChildRespParam>() {

						@Override
						public void onSuccess(UpdateBatchSleeptimeChildRespParam response) {
							Logger.d("onSuccess--->" + response);
							dismissProgressDialog();
							Toast.makeText(mContext, R.string.submit_success, Toast.LENGTH_SHORT).show();
							// The screen closes only after the server accepts the batch; on
							// failure it stays open with the checks intact.
							finish();
						}

						@Override
						public void onFail(String error) {
							Logger.d("onFail--->" + error);
							dismissProgressDialog();
							Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
						}

					}));
			break;

		}
	}

	/**
	 * Only items whose getChecked() is exactly 1 count; e.g. flags 1, 0, 1 give two uuids in list
	 * order.
	 */
	private void selected() {
		listNum.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChecked() == 1) {
				listNum.add(list.get(i).getUuid());
			}
		}
	}

	/**
	 * Appends to list_class without clearing it, takes the first class's uuid and reloads the
	 * students for it.
	 */
	private void getClassList() {
		GetClassByUserReqParam req = new GetClassByUserReqParam();

		FastReqGenerator<GetClassByUserRespParam> mgr = new FastReqGenerator<GetClassByUserRespParam>();
		executeRequest(mgr.genGetRequest(req, GetClassByUserRespParam.class,
				new FastReqListener<GetClassByUserRespParam>() {
					@Override
					public void onSuccess(GetClassByUserRespParam response) {
						Logger.d("onSuccess--->" + response.data);
						list_class.addAll(response.data);
						classUuid = list_class.get(0).getUuid();
						initData();
					}

					@Override
					public void onFail(String error) {
						Logger.d("onFail--->" + error);
						Toast.makeText(mContext, R.string.req_fail_error, Toast.LENGTH_LONG).show();
					}

				}));
	}

	private void initData() {
		list.clear();
		uuid = this.getIntent().getStringExtra("uuid");
		GetBatchSleeptimeChildReqParam req = new GetBatchSleeptimeChildReqParam(classUuid, uuid);

		FastReqGenerator<GetBatchSleeptimeChildRespParam> mgr = new FastReqGenerator<GetBatchSleeptimeChildRespParam>();
		executeRequest(mgr.genGetRequest(req, GetBatchSleeptimeChildRespParam.class,
				new FastReqListener<GetBatchSleeptimeChildRespParam>() {
					@Override
					public void onSuccess(GetBatchSleeptimeChildRespParam response) {
						// Both dialog kinds are dismissed because a load can follow either the
						// loading dialog or the submit progress dialog.
						dismissLoadingDialog();
						dismissProgressDialog();
						Logger.d("onSuccess--->" + response.data);
						list.addAll(response.data);
						// A fresh adapter is built and set for every successful load.
						adapter = new StudentDormancyTimeAdapter(StudentDormancyTime.this, list);
						listview_dormancy_time.setAdapter(adapter);
					}

					@Override
					public void onFail(String error) {
						Logger.d("onFail--->" + error);
						dismissLoadingDialog();
						dismissProgressDialog();
						Toast.makeText(mContext, R.string.req_fail_error, Toast.LENGTH_LONG).show();
					}

				}));
	}

	/**
	 * 处理列表选择状态变化的消息
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// When every row is selected, forcing isAllSelect to 2 makes setallchose take its
				// else branch, so the net result is state 1 and a redraw.
				case 121:
					if (adapter.selectList.size() == adapter.getCount()) {
						adapter.isAllSelect = 2;
						setallchose();
					} else {
						if (adapter.selectList.size() > 0 && adapter.selectList.size() != adapter.getCount()) {

						}
					}
					break;

				case 122:
					// Redraws the rows without changing any selection state.
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	/**
	 * 初始化view
	 * 
	 */
	private void initView() {
		listview_dormancy_time = getView(R.id.listview_dormancy_time);
		btn_submit = getView(R.id.btn_submit);
	}

	/**
	 * Toggles select-all. The state becomes 2 only when it was 1, and 1 when it was 0 or 2. Before
	 * the students have loaded there is nothing to select.
	 */
	public void setallchose() {
		if (adapter == null) {
			return;
		}
		// Any value other than 0 and 2, not only 1, is moved to 2.
		if (2 != adapter.isAllSelect && adapter.isAllSelect != 0) {
			adapter.isAllSelect = 2;
			adapter.notifyDataSetChanged();
		} else {
			adapter.isAllSelect = 1;
			adapter.notifyDataSetChanged();
		}
	}

}
