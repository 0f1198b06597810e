/*
 * Shows the students of one class below a header with today's date and weekday. At start it
 * fetches the user's classes, picks the first one and loads that class's students. Tapping the
 * header avatar opens a picker of class names that switches the class and reloads. The plus button
 * opens AddStudent, and coming back triggers a reload through onRestart. classUuid is the shared
 * state: the class reply and the picker set it, and initData reads it.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.CircleImageView;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import model.req.GetClassByUserReqParam;
import model.req.GetStudentReqParam;
import model.resp.GetClassByUserRespParam;
import model.resp.GetClassByUserRespParamData;
import model.resp.GetStudentRespParam;
import model.resp.GetStudentRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.StudentManagerAdapter;

import view.PickerDialog;

/**
 * 学生管理
 */
public class StudentManager extends TitleActivity {

	private StudentManagerAdapter adapter;
	private PullToRefreshListView listview_student_manager;
	private CircleImageView person_image;
	/**
	 * One list instance is handed to every adapter.
	 */
	private List<GetStudentRespParamData> list = new ArrayList<GetStudentRespParamData>();
	/**
	 * Stays null until the class reply arrives, which is how onRestart knows whether a load is
	 * possible.
	 */
	private String classUuid;
	/**
	 * Filled once by getClassList and used for both the picker's names and the uuid lookup.
	 */
	private List<GetClassByUserRespParamData> list_class = new ArrayList<GetClassByUserRespParamData>();
	private PickerDialog pickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.students_management);
		setRightOperateBtn(R.drawable.plus, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StudentManager.this, AddStudent.class));
			}
		});
		setContentView(R.layout.student_manager);
		initView();
		getClassList();

	}

	private void getClassList() {
		GetClassByUserReqParam req = new GetClassByUserReqParam();

		FastReqGenerator<GetClassByUserRespParam> mgr = new FastReqGenerator<GetClassByUserRespParam>();
		executeRequest(mgr.genGetRequest(req, GetClassByUserRespParam.class, new FastReqListener<GetClassByUserRespParam>() {
			@Override
			public void onSuccess(GetClassByUserRespParam response) {
				Logger.d("onSuccess--->" + response.data);
				list_class.addAll(response.data);
				// With no classes nothing is loaded, the student list stays empty and the picker
				// shows no names.
				if (list_class.isEmpty()) {
					return;
				}
				// The first class is the default, matching the picker's preselected index 0.
				classUuid = list_class.get(0).getUuid();
				initData();
			}

			@Override
			public void onFail(String error) {
				// Failures are only logged, so the screen stays empty without a message.
				Logger.d("onFail--->" + error);
			}

		}));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从添加学生返回时刷新
		if (classUuid != null) {
			initData();
		}
	}

	private void initData() {
		GetStudentReqParam req = new GetStudentReqParam(classUuid);

		FastReqGenerator<GetStudentRespParam> mgr = new FastReqGenerator<GetStudentRespParam>();
		executeRequest(mgr.genGetRequest(req, GetStudentRespParam.class, new FastReqListener<GetStudentRespParam>() {
			@Override
			public void onSuccess(GetStudentRespParam response) {
				Logger.d("onSuccess--->" + response.data);
				Toast.makeText(mContext, "获取数据成功", Toast.LENGTH_SHORT).show();
				// Cleared only with the reply, so the shown list never changes unnoticed by its adapter.
				list.clear();
				list.addAll(response.data);
				// A new adapter is created for each load, including reloads after restart or a
				// class switch.
				adapter = new StudentManagerAdapter(StudentManager.this, list);
				listview_student_manager.setAdapter(adapter);
			}

			@Override
			public void onFail(String error) {
				Logger.d("onFail--->" + error);
			}

		}));
	}

	@Override
	public void executeRequest(Request<?> request) {
		super.executeRequest(request);
	}

	/**
	 * 初始化view
	 * 
	 */
	private void initView() {
		// The date pattern comes from a string resource and uses the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.data1));
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, each mapped to its own
		// string resource; e.g. a Wednesday gives 4 and R.string.three.
		String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = getResources().getString(R.string.today);
		} else if ("2".equals(mWay)) {
			mWay = getString(R.string.one);
		} else if ("3".equals(mWay)) {
			mWay = getString(R.string.two);
		} else if ("4".equals(mWay)) {
			mWay = getString(R.string.three);
		} else if ("5".equals(mWay)) {
			mWay = getString(R.string.four);
		} else if ("6".equals(mWay)) {
			mWay = getString(R.string.five);
		} else if ("7".equals(mWay)) {
			mWay = getString(R.string.six);
		}
		listview_student_manager = getView(R.id.listview_student_manager);

		// Inflated without a parent because the list adds it as a header itself.
		View view = LayoutInflater.from(this).inflate(R.layout.student_manager_header, null);
		TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
		person_image = (CircleImageView) view.findViewById(R.id.person_image);
		// Avatar taps are routed to this activity's onClick.
		person_image.setOnClickListener(this);
		tv_week.setText(getResources().getString(R.string.today_is) + date + "  " + getResources().getString(R.string.week) + mWay);

		// The header goes on the inner list view that wraps the pull-to-refresh widget.
		listview_student_manager.getRefreshableView().addHeaderView(view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_image:
			// A new dialog is built on every tap, with names copied in list_class order so picker
			// positions line up with class indexes.
			pickerDialog = new PickerDialog(mContext);
			pickerDialog.show();
			pickerDialog.setPickerTitle(R.string.chhose_class);
			List<String> list_className = new ArrayList<String>();
			for (int i = 0; i < list_class.size(); i++) {
				list_className.add(list_class.get(i).getName());
			}
			pickerDialog.setPickerContent(list_className);
			pickerDialog.setPickerSelected(0);
			pickerDialog.setPickerSelectListener(new PickerDialog.PickerSelectListener() {
				@Override
				public void handleSelect(String selectedTxt) {
					// The picked text is mapped back to a uuid by comparing class names, and each
					// class whose name matches sets classUuid and starts a reload.
					for (int k = 0; k < list_class.size(); k++) {
						if (list_class.get(k).getName().equals(selectedTxt)) {
							classUuid = list_class.get(k).getUuid();
							initData();
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}
}
