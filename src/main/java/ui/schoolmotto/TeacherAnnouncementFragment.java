/*
 * Shows the announcements the user has sent as a pull-to-refresh list, fetched 10 per page by a
 * GET request. Pulling from the start reloads page 1 into an emptied list; pulling from the end
 * appends the next page. After each successful reply, an empty list is swapped for placeholder
 * text. Tapping a row opens AnnouncementDetail with that row's fields. onResume and onPause send
 * page start and end events to analytics.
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

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import model.req.GetSendedMessageReqParam;
import model.resp.GetSendedMessageRespParam;
import model.resp.GetSendedMessageRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.BaseFragment;
import ui.schoolmotto.adapter.TeacherAnnouncementFragmentAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 教师已发送公告列表
 */
public class TeacherAnnouncementFragment extends BaseFragment
{

    private PullToRefreshListView listview_school_announcement1;
    private TeacherAnnouncementFragmentAdapter adapter;
    /**
     * The same list instance is given to the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<GetSendedMessageRespParamData> list = new ArrayList<GetSendedMessageRespParamData>();
    /**
     * Page number of the last loaded page. It resets to 1 on pull-from-start and goes up by one on
     * pull-from-end, back down if that load fails.
     */
    int page = 1;
    /**
     * Read in onActivityCreated (default 1) and passed to the adapter.
     */
    int userType = 0;
    private TextView no_announcenent;
    /**
     * onActivityResult reloads from page 1 for this code, whatever the resultCode.
     */
    public static final int REQUEST_CODE_TEACHER_EDIT = 9999;

    @Override
    protected void handleNecessaryOption(View view, LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState)
    {
        listview_school_announcement1 = (PullToRefreshListView) view.findViewById(R.id.listview_school_announcement);
        no_announcenent = (TextView) view.findViewById(R.id.no_announcenent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        userType = (Integer) SharedPreferencesUtil.getParam(getActivity(), "type", 1);
        initPullToRefreshListView(listview_school_announcement1);
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter is created after the first initData call, which is why initData checks
        // adapter for null before notifying.
        adapter = new TeacherAnnouncementFragmentAdapter(getActivity(), this, list, userType);
        listview_school_announcement1.setAdapter(adapter);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv)
    {
        super.initPullToRefreshListView(plv);
        listview_school_announcement1
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
                {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView)
                    {
                        // getCurrentMode tells which edge was pulled, which decides between
                        // reloading and appending.
                        initData(refreshView.getCurrentMode());
                    }
                });
    }

    @Override
    public void executeRequest(Request<?> request)
    {
        super.executeRequest(request);
    }

    public void initData(PullToRefreshBase.Mode mode)
    {
        // Any mode other than PULL_FROM_END clears the list, but only PULL_FROM_START resets page.
        // For example, with page 3 and mode BOTH, the list is cleared and page 3 is fetched again.
        if (mode != PullToRefreshBase.Mode.PULL_FROM_END)
        {
            // Clearing happens before the request, so the list stays empty until the reply
            // arrives; the first load runs before the adapter exists.
            list.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        if (mode == PullToRefreshBase.Mode.PULL_FROM_START)
        {
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END)
        {
            page = page + 1;
        }
        // Asks for 10 items on page number page.
        GetSendedMessageReqParam req = new GetSendedMessageReqParam(10L, page);
        FastReqGenerator<GetSendedMessageRespParam> mgr = new FastReqGenerator<GetSendedMessageRespParam>();

        executeRequest(mgr.genGetRequest(req, GetSendedMessageRespParam.class,
                new FastReqListener<GetSendedMessageRespParam>()
                {
                    @Override
                    public void onSuccess(GetSendedMessageRespParam response)
                    {
                        listview_school_announcement1.onRefreshComplete();
                        Logger.d("onSuccess--->" + response.data);
                        // Appends to the current contents. After a start pull the list was
                        // emptied, so it ends up holding only this page.
                        list.addAll(response.data);
                        adapter.notifyDataSetChanged();
                        // The check runs after appending, so an empty next page does not hide rows
                        // already shown.
                        if (list.size() == 0)
                        {
                            listview_school_announcement1.setVisibility(View.GONE);
                            no_announcenent.setVisibility(View.VISIBLE);
                        } else
                        {
                            no_announcenent.setVisibility(View.GONE);
                            listview_school_announcement1.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String error)
                    {
                        listview_school_announcement1.onRefreshComplete();
                        // The failed next page is asked for again on the next pull from the end.
                        if (mode == PullToRefreshBase.Mode.PULL_FROM_END)
                        {
                            page = page - 1;
                        }
                        Logger.d("onFail--->" + error);
                        // mActivity comes from BaseFragment.
                        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                    }
                }));

        // Set again on every initData call, each time replacing the previous listener.
        listview_school_announcement1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getActivity(), AnnouncementDetail.class);
                // The pull-to-refresh list counts its header as position 0, so a row maps to list
                // index position - 1.
                intent.putExtra("title", list.get(position - 1).getTitle());
                intent.putExtra("message", list.get(position - 1).getMessage());
                // The "" + turns the formatted date into a String extra.
                intent.putExtra("data", "" + FunctionUtil.getDateToString3(list.get(position - 1).getCreatedTime()));
                // First and last names are joined with no separator.
                intent.putExtra("name", list.get(position - 1).getSendUserFirstname() + list.get(position - 1).getSendUserLastname());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.school_announcement;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CODE_TEACHER_EDIT:
                initData(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This page name must match the one in onPause for analytics to pair the events.
        MobclickAgent.onPageStart("TeacherAnnouncementFragemt"); //统计页面
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("TeacherAnnouncementFragemt");
    }
}
