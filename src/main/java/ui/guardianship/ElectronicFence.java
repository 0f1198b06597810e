/*
 * Shows the fence settings fetched from the server in a pull-to-refresh list and opens a detail
 * map for a tapped fence. onCreate binds the adapter to reversedList once. Each load in initData
 * refills list from the response and rebuilds reversedList from it before notifying the adapter.
 * Loads run on every onResume and on each pull, and the loading dialog shown in onCreate is
 * dismissed by the first callback. A tap passes the fence's radius, title and parsed coordinates
 * to ElectronicFenceDetail.
 */
package ui.guardianship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetFenceSettingReqParam;
import model.resp.GetFenceSettingRespParam;
import model.resp.GetFenceSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.guardianship.adapter.ElectronicFenceAdapter;

/**
 * Fence list shown newest-last-from-server first by reversing the fetched order into reversedList, which
 * backs the adapter.
 */
public class ElectronicFence extends TitleActivity {

    private ElectronicFenceAdapter adapter;
    private PullToRefreshListView listview_election_fence;
    /**
     * Reset to 1 on a pull from the start and incremented on a pull from the end.
     */
    private int page = 1;
    List<GetFenceSettingRespParamData> list = new ArrayList<GetFenceSettingRespParamData>();
    List<GetFenceSettingRespParamData> reversedList = new ArrayList<GetFenceSettingRespParamData>();
    private TextView tv_no_fence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("电子围栏列表");
        setContentView(R.layout.electronic_fence);
        // initView must run first, because the refresh listener is set on the list view field it
        // assigns.
        initView();
        showLoadingDialog();//打开数据加载框
        initPullToRefreshListView(listview_election_fence);
        adapter = new ElectronicFenceAdapter(ElectronicFence.this, reversedList);
        listview_election_fence.setAdapter(adapter);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        listview_election_fence.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first resume after onCreate, so this is the initial load, and the list
        // is reloaded from the start whenever the screen comes back.
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Both pull directions clear list before the request, so after a success list holds just that
     * response; any other mode leaves list and page as they were.
     */
    private void initData(PullToRefreshBase.Mode mode) {
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            list.clear();
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            list.clear();
            page++;
        }
        GetFenceSettingReqParam req = new GetFenceSettingReqParam();
        FastReqGenerator<GetFenceSettingRespParam> mgr = new FastReqGenerator<GetFenceSettingRespParam>();
        executeRequest(mgr.genGetRequest(req, GetFenceSettingRespParam.class, new FastReqListener<GetFenceSettingRespParam>() {
            @Override
            public void onSuccess(GetFenceSettingRespParam response) {
                dismissLoadingDialog();//取消数据加载框
                listview_election_fence.onRefreshComplete();
                Logger.d("onSuccess--->" + response.data);
                // Results accumulate into list, then reversedList is rebuilt as its reverse, e.g. [A,B,C]
                // becomes [C,B,A]; the adapter only ever sees reversedList.
                list.addAll(response.data);
                reversedList.clear();
                // 倒序显示
                for (int i = list.size() - 1; i >= 0; i--) {
                    reversedList.add(list.get(i));
                }
                adapter.notifyDataSetChanged();
                // An empty response switches to the no-fence text and hides the list view instead
                // of leaving it blank.
                if (list.size() == 0) {
                    tv_no_fence.setVisibility(View.VISIBLE);
                    listview_election_fence.setVisibility(View.GONE);
                } else {
                    tv_no_fence.setVisibility(View.GONE);
                    listview_election_fence.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();//取消数据加载框
                listview_election_fence.onRefreshComplete();
                Logger.d("onFail--->" + error);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void executeRequest(Request<?> request) {
        super.executeRequest(request);
    }

    private void initView() {
        tv_no_fence = getView(R.id.tv_no_fence);
        listview_election_fence = getView(R.id.listview_election_fence);
        listview_election_fence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ElectronicFence.this, ElectronicFenceDetail.class);
                // position - 1 skips the header row the pull-to-refresh list adds, so index 0 of
                // reversedList is the first item under it.
                intent.putExtra("radius", reversedList.get(position - 1).getRadius());
                intent.putExtra("title", reversedList.get(position - 1).getTitle());
                // Coordinates arrive as strings and are parsed here, so a non-numeric value throws
                // NumberFormatException. Radius stays a string because the detail screen reads it
                // with getStringExtra.
                intent.putExtra("latitude", Double.parseDouble(reversedList.get(position - 1).getLatitude()));
                intent.putExtra("longitude", Double.parseDouble(reversedList.get(position - 1).getLongitude()));
                startActivity(intent);
            }
        });
    }
}
