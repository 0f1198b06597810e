/*
 * Lists feedback messages from parents in a pull-to-refresh list, paging through the server's
 * results. onCreate first clears pending push notifications whose ids arrive in the intent and
 * resets a matching unread flag in shared preferences, then loads page 1. Each refresh calls
 * initData with the pull mode: a pull from the start reloads from page 1, and a pull from the end
 * appends the next page. A failed next-page load rolls the page counter back. Tapping a row opens
 * ParentMessageBackDetail with that message's fields.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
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

import model.req.GetParentFeedBackMessageReqParam;
import model.resp.GetParentFeedBackMessageRespParam;
import model.resp.GetParentFeedBackMessageRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.ParentMessageBackAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class ParentMessageBack extends TitleActivity {
    private ParentMessageBackAdapter adapter;
    private PullToRefreshListView listview_school_announcement;
    /**
     * Rows shown by the list. The list is cleared on non-append loads and added to on each
     * successful response.
     */
    private List<GetParentFeedBackMessageRespParamData> list = new ArrayList<GetParentFeedBackMessageRespParamData>();
    private TextView no_announcement;
    /**
     * The last requested page, starting at 1.
     */
    int page = 1;
    /**
     * Notification ids as decimal strings, parsed to int before clearing.
     */
    private ArrayList<String> list_ParentMessageBack_teacher = new ArrayList<>();
    private ArrayList<String> list_ParentMessageBack_school = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list_ParentMessageBack_teacher = getIntent().getStringArrayListExtra("ParentMessageBack_teacher");
        list_ParentMessageBack_school = getIntent().getStringArrayListExtra("ParentMessageBack_school");
        // The stored type chooses which unread flag is reset below; it defaults to 1.
        int type = (int) SharedPreferencesUtil.getParam(mContext, "type", 1);
        // Teacher notifications are checked first. School notifications are cleared only when the
        // teacher flag is 0 or its id list is missing or empty. Each id string must parse as an
        // int, or Integer.valueOf throws NumberFormatException.
        if (((int) SharedPreferencesUtil.getParam(mContext, "ParentMessageBack_teacher", 0))!=0 && list_ParentMessageBack_teacher!=null && list_ParentMessageBack_teacher.size()!=0) {
            for(int i = 0; i < list_ParentMessageBack_teacher.size();i++){
                JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_ParentMessageBack_teacher.get(i)));
            }
        } else if ((int) SharedPreferencesUtil.getParam(mContext, "ParentMessageBack_school", 0)!=0 && list_ParentMessageBack_school!=null && list_ParentMessageBack_school.size()!=0){
            for(int i = 0; i < list_ParentMessageBack_school.size();i++){
                JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_ParentMessageBack_school.get(i)));
            }
        }
        // Type 2 resets the teacher flag; any other type resets the school flag, whichever list
        // was cleared above.
        if(type==2){
            SharedPreferencesUtil.setParam(mContext, "ParentMessageBack_teacher", 0);
        }else{
            SharedPreferencesUtil.setParam(mContext, "ParentMessageBack_school", 0);
        }
        setTitle("家长反馈信息");
        setContentView(R.layout.school_announcement);
        initViews();

        initPullToRefreshListView(listview_school_announcement);
        // The first load behaves like a pull from the start.
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initData(final PullToRefreshBase.Mode mode) {
        // Any mode other than a pull from the end starts from an empty list.
        if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
            list.clear();
            // The first load runs before any adapter is set.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // Only a pull from the start resets the page; a mode that is neither start nor end keeps
        // the current page.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            page++;
        }

        // Asks for the current page. With page 3 after two appends, the next pull from the end
        // requests page 4.
        GetParentFeedBackMessageReqParam req = new GetParentFeedBackMessageReqParam(10L, page);
        FastReqGenerator<GetParentFeedBackMessageRespParam> mgr = new FastReqGenerator<GetParentFeedBackMessageRespParam>();
        executeRequest(mgr.genGetRequest(req, GetParentFeedBackMessageRespParam.class, new FastReqListener<GetParentFeedBackMessageRespParam>() {
            @Override
            public void onSuccess(GetParentFeedBackMessageRespParam response) {
                listview_school_announcement.onRefreshComplete();
                Logger.d("onSuccess--->" + response.data);
                // Rows are appended, so a next page follows the rows already shown.
                list.addAll(response.data);

                // A new adapter is built on each success, always around the same shared list.
                adapter = new ParentMessageBackAdapter(ParentMessageBack.this, list);
                listview_school_announcement.setAdapter(adapter);
                // If the list is still empty after the response, the list view is hidden and the
                // empty-state text is shown instead.
                if (list.size() == 0) {
                    listview_school_announcement.setVisibility(View.GONE);
                    no_announcement.setText("暂无反馈信息");
                    no_announcement.setVisibility(View.VISIBLE);
                } else {
                    no_announcement.setVisibility(View.GONE);
                    listview_school_announcement.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error) {
                listview_school_announcement.onRefreshComplete();
                // The failed next page is asked for again on the next pull from the end.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    page--;
                }
                Logger.d("onFail--->" + error);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));

        // The click listener is set again on every load; it reads list at click time.
        listview_school_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ParentMessageBack.this, ParentMessageBackDetail.class);
                // Row positions are one higher than list indexes, so position - 1 picks the
                // matching message.
                intent.putExtra("title", list.get(position - 1).getTitle());
                intent.putExtra("message", list.get(position - 1).getMessage());
                intent.putExtra("messageUuid", list.get(position - 1).getUuid());
                intent.putExtra("flag", "1");
                // Creation time is formatted to text here, so the detail screen receives a display
                // string.
                intent.putExtra("data", "" + FunctionUtil.getDateToString3(list.get(position - 1).getCreatedTime()));
                intent.putExtra("name", list.get(position - 1).getSendUserFirstname() + list.get(position - 1).getSendUserLastname());

                startActivity(intent);
            }
        });

    }

    private void initViews() {
        no_announcement = getView(R.id.no_announcenent);
        listview_school_announcement = getView(R.id.listview_school_announcement);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        // Each refresh passes the direction the user pulled, which drives the paging in initData.
        listview_school_announcement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }
}
