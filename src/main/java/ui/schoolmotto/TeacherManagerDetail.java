/*
 * Shows the teachers of one class, given by the classUuid and className extras, in a
 * pull-to-refresh list, and opens AddTeacher from the title bar's plus button. initData empties
 * the shared list and fetches the teachers for classUuid. On success it refills the list,
 * recomputes FLAG and rebuilds phoneList through getPhone. The plus button passes FLAG, as a
 * string, and phoneList to AddTeacher, so both reflect the last successful load. onRestart
 * reloads, so coming back from AddTeacher shows the current teachers.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetTeacherReqParam;
import model.resp.GetTeacherRespParam;
import model.resp.GetTeacherRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.TeacherManagerDetailAdapter;

public class TeacherManagerDetail extends TitleActivity{
	String classUuid;
	String className;
	private PullToRefreshListView listview_student_manager;
	private ArrayList<String> phoneList = new ArrayList<String>();
	private  List<GetTeacherRespParamData> list = new ArrayList<GetTeacherRespParamData>();
	private TeacherManagerDetailAdapter adapter;

	/**
	 * Either 0 or 1. It becomes 1 after a load in which some teacher's chargedType parses to 2,
	 * and reaches AddTeacher as the string "0" or "1".
	 */
	private int FLAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classUuid = getIntent().getStringExtra("classUuid");
		className = getIntent().getStringExtra("className");
		setTitle(className);
		
		// The listener reads FLAG and phoneList when clicked, not when created, so a click before
		// the first response sends 0 and an empty list.
		setRightOperateBtn(R.drawable.plus, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent(TeacherManagerDetail.this,
						AddTeacher.class);
				mintent.putExtra("classUuid", classUuid);
				mintent.putExtra("FLAG", "" + FLAG);
				mintent.putStringArrayListExtra("phone", phoneList);
				startActivity(mintent);
			}
		});

		setContentView(R.layout.student_manager);
		initView();

		showLoadingDialog();
		initData();
		// The adapter wraps the same list object that initData clears and fills, so
		// notifyDataSetChanged is all it needs to redraw.
		adapter = new TeacherManagerDetailAdapter(this, list, classUuid );
		listview_student_manager.setAdapter(adapter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        initData();
	}

	@Override
	public void executeRequest(Request<?> request) {
		super.executeRequest(request);
	}

	public void initData() {
		list.clear();
		// The adapter exists from the second load on; it must see the emptied list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		GetTeacherReqParam req = new GetTeacherReqParam(classUuid);
		FastReqGenerator<GetTeacherRespParam> mgr = new FastReqGenerator<GetTeacherRespParam>();
		executeRequest(mgr.genGetRequest(req, GetTeacherRespParam.class, new FastReqListener<GetTeacherRespParam>() {

			@Override
			public void onSuccess(GetTeacherRespParam response) {
				dismissLoadingDialog();
				Logger.d("onSuccess--->" + response.data);
				list.addAll(response.data);
				// FLAG and phoneList describe this load only, so a removed teacher is no longer counted.
				FLAG = 0;
				phoneList.clear();
				// 任一教师 chargedType 为 2 时置标志位
				for(int i = 0; i < list.size(); i++) {
					if (Integer.parseInt(list.get(i).getChargedType()) == 2) {
						FLAG = 1;
					} 
				}
				adapter.notifyDataSetChanged();
				// Runs after phoneList.clear() above, so phoneList holds exactly one phone per
				// teacher of this load, in list order.
				getPhone();
			}

			@Override
			public void onFail(String error) {
				dismissLoadingDialog();
				Logger.d("onFail--->" + error);
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private void initView() {
		listview_student_manager = getView(R.id.listview_student_manager);
	}
	
	public void getPhone(){
		for (int i = 0; i < list.size(); i++) {
			phoneList.add(list.get(i).getPhone());
		}
	}
}
