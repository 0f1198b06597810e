/*
 * Shows the children of the selected class who have a residence flag of 1, and in mode 2 lets the
 * user pick several and return their uuids. initView reads the class uuid from preferences,
 * fetches the class list, filters it into list_residence and binds the adapter. initData then
 * pre-checks rows whose uuids arrived in the "uuidSelected" extra. The confirm button reads the
 * adapter's static selection map by row index and returns the chosen uuids in reverse order.
 */
package mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import mine.adapter.ClassChildListAdapter;

import model.req.GetClassChildListReqParam;
import model.resp.GetChildGpsRespParamData;
import model.resp.GetClassChildListRespParam;
import model.resp.GetClassChildListRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class ClassChildList extends TitleActivity implements GeocodeSearch.OnGeocodeSearchListener {

	private PullToRefreshListView listview_children_list;
	private List<GetClassChildListRespParamData> list = new ArrayList<GetClassChildListRespParamData>();
	/**
	 * Only rows with residence flag 1 go here. Its indexes match the keys of the adapter's static
	 * selection map, which both initData and the confirm button depend on.
	 */
	private List<GetClassChildListRespParamData> list_residence = new ArrayList<GetClassChildListRespParamData>();
	private ArrayList<String> list_uuid = new ArrayList<String>();
	private ArrayList<String> list_uuid_reversed = new ArrayList<String>();
	private ArrayList<GetChildGpsRespParamData> list_childgps = new ArrayList<GetChildGpsRespParamData>();
	private ClassChildListAdapter adapter;
	private GeocodeSearch geocoderSearch;
	private Button btn_sure;
	/**
	 * initListener overwrites the initial 2 with the stored "type" (default 1); the adapter
	 * receives whatever value this holds when the response arrives.
	 */
	private int type = 2;
	private ArrayList<String> list_selected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("学生列表");
		setContentView(R.layout.children_manchine_list);
		showLoadingDialog();
		initView();
		initListener();
	}

	private void initData() {
		// A missing or empty extra leaves every row unchecked.
		list_selected = getIntent().getStringArrayListExtra("uuidSelected");
		if (list_selected != null && list_selected.size() != 0) {
			for (int i = 0; i < list_selected.size(); i++) {
				for (int j = 0; j < list_residence.size(); j++) {
					// Each preselected uuid is compared against every residence row. On a match,
					// both the item flag and the adapter map entry at that row index are set, and
					// the adapter is refreshed once per match.
					if (list_selected.get(i).equals(list_residence.get(j).getUuid())) {
						list_residence.get(j).setSelectred(true);
						ClassChildListAdapter.getIsSelected().put(j, true);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void initListener() {
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		type = (Integer) SharedPreferencesUtil.getParam(mContext, "type", 1);
		// The confirm button is shown and wired only in mode 2; in other modes it keeps its layout
		// visibility and returns nothing.
		if (type == 2) {
			btn_sure.setVisibility(View.VISIBLE);
			btn_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The map is read by index; for example, if rows 0 and 2 (uuids A and C) are
					// checked, list_uuid becomes [A, C].
					for (int i = 0; i < list_residence.size(); i++) {
						if (ClassChildListAdapter.getIsSelected().get(i)) {
							list_uuid.add(list_residence.get(i).getUuid());
						}
					}
					// The order is reversed before returning, so the example above is sent back as
					// [C, A] under "listUuid".
					for (int i = list_uuid.size() - 1; i >= 0; i--) {
						list_uuid_reversed.add(list_uuid.get(i));
					}
					Intent intent = new Intent();
					intent.putStringArrayListExtra("listUuid", list_uuid_reversed);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	private void initView() {
		listview_children_list = getView(R.id.listview_children_list);
		btn_sure = getView(R.id.btn_sure);
		// If no class has been selected, the uuid stored under "ClassUuid0" is used.
		String uuid = (String) SharedPreferencesUtil.getParam(mContext, "selectedClassUuid", "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = (String) SharedPreferencesUtil.getParam(mContext, "ClassUuid0","");
		}
		GetClassChildListReqParam getChildListReqParam = new GetClassChildListReqParam(uuid);
		FastReqGenerator<GetClassChildListRespParam> gcc = new FastReqGenerator<GetClassChildListRespParam>();
		executeRequest(gcc.genGetRequest(getChildListReqParam, GetClassChildListRespParam.class, new FastReqListener<GetClassChildListRespParam>() {
			@Override
			public void onSuccess(GetClassChildListRespParam response) {
				dismissLoadingDialog();
				list.addAll(response.data);
				// An empty response leaves the list with no adapter and skips preselection. A
				// class with rows but no residence rows gets an empty adapter.
				if (list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getResidenceFlag() == 1) {
							list_residence.add(list.get(i));
						}
					}
					// initData must run after this point because it calls notifyDataSetChanged on
					// the adapter.
					adapter = new ClassChildListAdapter(ClassChildList.this, list_residence, type);
					listview_children_list.setAdapter(adapter);
					initData();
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
