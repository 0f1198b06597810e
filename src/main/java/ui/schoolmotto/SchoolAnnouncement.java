/*
 * Shows a paged list of school announcements with pull-to-refresh and opens one in detail when
 * tapped. On create it first clears the pending push notifications whose ids came in the intent,
 * but only if the saved announcement counter is nonzero, and then resets that counter. Every load
 * goes through initData. The pull mode decides whether the shared list is emptied and whether the
 * page number is reset or advanced. The response callbacks append to the list that the adapter
 * reads and toggle between the list and the empty-state text.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evderen.App;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetMessageReqParam;
import model.resp.GetMessageRespParam;
import model.resp.GetMessageRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.SchoolAnnouncementAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class SchoolAnnouncement extends TitleActivity {
    private PullToRefreshListView listview_school_announcement;
    private SchoolAnnouncementAdapter adapter;
    /**
     * Backs the adapter. Loads that are not a pull from the end empty it, and every successful
     * response appends to it.
     */
    private List<GetMessageRespParamData> list=new ArrayList<>();
    /**
     * One-based page number. A pull from the start sets it to 1 and a pull from the end raises it
     * by one before the request is sent.
     */
    int page = 1;
    private TextView no_announcenent;
    /**
     * Notification ids as strings from the intent extra. This is null when the intent carries no
     * such extra.
     */
    private ArrayList<String> list_SchoolAnnouncement=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.school_announcement);
        list_SchoolAnnouncement=getIntent().getStringArrayListExtra("SchoolAnnouncement");
        // The stored counter defaults to 0, so notifications are cleared only when a count was
        // saved earlier.
        int notificationCount= (int) SharedPreferencesUtil.getParam(mContext,"SchoolAnnouncement",0);
        if (notificationCount!=0) {
            if (list_SchoolAnnouncement!=null)
                if (list_SchoolAnnouncement.size()!=0) {
                    for (int j = 0; j < list_SchoolAnnouncement.size(); j++) {
                        // Each string is parsed as an int notification id, so a non-numeric entry
                        // throws NumberFormatException here.
                        JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_SchoolAnnouncement.get(j)));
                    }
                }
        }
        // The counter is reset whether or not anything was cleared, so the next open skips
        // clearing unless the counter is raised again.
        SharedPreferencesUtil.setParam(mContext, "SchoolAnnouncement", 0);

        setContentView(R.layout.school_announcement);

        initView();
        intListener();
        showLoadingDialog();
        // The first load counts as a pull from the start, so page becomes 1. The adapter is built
        // afterwards, and onSuccess dereferences it without a check, so the response must arrive
        // after onCreate finishes.
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
        initPullToRefreshListView(listview_school_announcement);
        adapter=new SchoolAnnouncementAdapter(this,list);
        listview_school_announcement.setAdapter(adapter);

    }
    private void initView() {
        listview_school_announcement= getView(R.id.listview_school_announcement);
        no_announcenent= getView(R.id.no_announcenent);
    }
    private void intListener() {

    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        // The mode the user pulled with is passed straight on, so the header reloads page 1 and
        // the footer fetches the next page.
        listview_school_announcement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }
    /**
     * Loads one page for the given mode. A mode other than the start or end modes still empties
     * the list but leaves page unchanged.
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
        GetMessageReqParam req = new GetMessageReqParam(10L, page);
        FastReqGenerator<GetMessageRespParam> mgr =
                new FastReqGenerator<GetMessageRespParam>();
        executeRequest(mgr.genGetRequest(
                req, GetMessageRespParam.class,
                new FastReqListener<GetMessageRespParam>() {
                    @Override
                    public void onSuccess(GetMessageRespParam response) {
                        dismissLoadingDialog();
                        listview_school_announcement.onRefreshComplete();
                        Logger.d("onSuccess--->" + response.data);
                        // New items go after existing ones, so a next-page response extends the
                        // list in server order.
                        list.addAll(response.data);
                        adapter.notifyDataSetChanged();
                        // The check covers the whole list, so an empty next page still keeps the
                        // list visible.
                        if (list.size() == 0) {
                            listview_school_announcement.setVisibility(View.GONE);
                            no_announcenent.setVisibility(View.VISIBLE);
                        } else {
                            no_announcenent.setVisibility(View.GONE);
                            listview_school_announcement.setVisibility(View.VISIBLE);
                        }

                    }
                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        // The refresh indicator is stopped on failure too, otherwise the pull
                        // header would stay spinning. On failure the list keeps whatever was
                        // cleared or loaded before, and a failed next page is asked for again.
                        listview_school_announcement.onRefreshComplete();
                        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                            page--;
                        }
                        Logger.d("onFail--->" + error);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                }));
        // The listener is set again on every load. It reads list when tapped, so it always sees
        // the current items.
        listview_school_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SchoolAnnouncement.this,AnnouncementDetail.class);
                // The clicked position is one higher than the list index, so position 1 reads
                // list.get(0).
                intent.putExtra("title",list.get(position-1).getTitle());
                intent.putExtra("message",list.get(position-1).getMessage());
                intent.putExtra("data",""+ FunctionUtil.getDateToString3(list.get(position-1).getCreatedTime()));
                // TextUtils.isEmpty treats null and "" alike. Either way the sender's first and
                // last names, joined without a space, get the school label in full-width brackets
                // instead of a subject name.
                if (TextUtils.isEmpty(list.get(position-1).getSubjectName())) {
                    intent.putExtra("name", list.get(position - 1).getSendUserFirstname()+list.get(position-1).getSendUserLastname()+"（学校）");
                }else{
                    intent.putExtra("name", list.get(position - 1).getSendUserFirstname()+list.get(position-1).getSendUserLastname()+"（"+list.get(position-1).getSubjectName()+"）");
                }
                startActivity(intent);
            }
        });
    }
}
