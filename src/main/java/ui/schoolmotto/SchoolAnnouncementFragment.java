/*
 * Shows the same paged announcement list as the activity version, but hosted in a fragment. It
 * does not clear notifications, and the detail screen gets the sender name without a subject
 * label. Views are looked up from the inflated layout in handleNecessaryOption, and
 * onActivityCreated then wires pull-to-refresh, starts the first load and attaches the adapter.
 * initData empties or extends the shared list by pull mode, and its callbacks append results and
 * toggle the empty-state text. Resume and pause report page start and end under the fragment's
 * name for analytics.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import model.req.GetMessageReqParam;
import model.resp.GetMessageRespParam;
import model.resp.GetMessageRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.BaseFragment;
import ui.schoolmotto.adapter.SchoolAnnouncementAdapter;

import util.FunctionUtil;

public class SchoolAnnouncementFragment extends BaseFragment {
    private PullToRefreshListView listview_school_announcement1;
    private SchoolAnnouncementAdapter adapter;
    /**
     * Shared with the adapter. Loads that are not a pull from the end clear it, and successful
     * responses append to it.
     */
    private List<GetMessageRespParamData> list=new ArrayList<>();
    /**
     * Reset to 1 on a pull from the start, raised on a pull from the end, and lowered again if
     * that request fails.
     */
    int page = 1;
    private TextView no_announcenent;
    private View line_view_test;

    @Override
    protected void handleNecessaryOption(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields must be set before onActivityCreated, which uses the list view right away.
        listview_school_announcement1= (PullToRefreshListView) view.findViewById(R.id.listview_school_announcement);
        no_announcenent= (TextView) view.findViewById(R.id.no_announcenent);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initPullToRefreshListView(listview_school_announcement1);
        showLoadingDialog();
        // The adapter is created only after this call. onSuccess notifies it without a null check,
        // so the response must arrive after this method has finished.
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter=new SchoolAnnouncementAdapter(getActivity(),list);
        listview_school_announcement1.setAdapter(adapter);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        listview_school_announcement1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes the pulled edge on, so the header reloads page 1 and the footer loads the
                // next page.
                initData(refreshView.getCurrentMode());
            }
        });
    }
    /**
     * The mode selects clear-and-restart, append-next-page, or clear-without-touching-page for any
     * other mode.
     */
    private void initData(PullToRefreshBase.Mode mode) {
        if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
            list.clear();
            // The first load runs before the adapter exists.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
        } else if (mode==PullToRefreshBase.Mode.PULL_FROM_END) {
            page++;
        }
        // Sends 10L together with the page number computed above.
        GetMessageReqParam req = new GetMessageReqParam(10L, page);
        FastReqGenerator<GetMessageRespParam> mgr =
                new FastReqGenerator<GetMessageRespParam>();
        executeRequest(mgr.genGetRequest(
                req, GetMessageRespParam.class,
                new FastReqListener<GetMessageRespParam>() {
                    @Override
                    public void onSuccess(GetMessageRespParam response) {
                        dismissLoadingDialog();
                        listview_school_announcement1.onRefreshComplete();
                        Logger.d("onSuccess--->" + response.data);
                        // Appends in response order. For a next-page load, new items follow the
                        // ones already shown.
                        list.addAll(response.data);
                        // Judged on the accumulated list, so an empty later page does not hide
                        // items already loaded.
                        if (list.size() == 0) {
                            listview_school_announcement1.setVisibility(View.GONE);
                            no_announcenent.setVisibility(View.VISIBLE);
                        } else {
                            no_announcenent.setVisibility(View.GONE);
                            listview_school_announcement1.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        listview_school_announcement1.onRefreshComplete();
                        // The failed next page is asked for again on the next pull from the end.
                        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                            page--;
                        }
                        Logger.d("onFail--->" + error);
                        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                    }
                }));
        // Reassigned on each load. The listener reads list when tapped, not when it was created.
        listview_school_announcement1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),AnnouncementDetail.class);
                // The tapped position is offset by one from the list index, so position 1 maps to
                // list.get(0).
                intent.putExtra("title",list.get(position-1).getTitle());
                intent.putExtra("message",list.get(position-1).getMessage());
                intent.putExtra("data",""+FunctionUtil.getDateToString3(list.get(position-1).getCreatedTime()));
                // Only the sender's first and last names are joined here, with no space and no
                // subject or school label.
                intent.putExtra("name",list.get(position-1).getSendUserFirstname()+list.get(position-1).getSendUserLastname());
                startActivity(intent);
            }
        });
    }
    private void initView() {

    }
    private void intListener() {

    }

    /**
     * Uses the same layout resource as the announcement activity, so both look up the same view
     * ids.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.school_announcement;
    }

    /**
     * Page start is reported here and page end in onPause under the same name, so each visible
     * period is bounded.
     */
    @Override
    public void onResume() {
        super.onResume();
        //   友盟统计代码
        MobclickAgent.onPageStart("SchoolAnnouncementFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //   友盟统计代码
        MobclickAgent.onPageEnd("SchoolAnnouncementFragment");
    }
}
