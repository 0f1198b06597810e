/*
 * Shows the user's past suggestions and the replies to them as one list, loaded ten rows per page.
 * onCreate and each pull on the list call initData, which picks the page from the pull direction
 * and sends a GET request. On success the raw rows in list are updated, and draw_list, which the
 * adapter shows, is rebuilt from all of them. list, draw_list and page persist across requests, so
 * later pulls build on earlier ones.
 */
package ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import model.req.GetSuggestReqParam;
import model.resp.GetSuggestRespParam;
import model.resp.GetSuggestRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.adapter.FeedBackListAdapter;
import ui.set.model.FeedBackModel;

public class FeedBackListActivity extends TitleActivity {

    private PullToRefreshListView listView;

    /**
     * Raw server rows from every page loaded so far; draw_list is derived from it and is what the
     * adapter holds.
     */
    private ArrayList<GetSuggestRespParamData> list = new ArrayList<>();
    private ArrayList<FeedBackModel> draw_list = new ArrayList<>();
    
    private FeedBackListAdapter adapter;
    
    private TextView nulldata;

    /**
     * 1-based page index of the latest request, moved by initData and put back when a request
     * fails.
     */
    private int page = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        setTitle("反馈信息列表");
        initView();
        showLoadingDialog();
        this.initData(PullToRefreshBase.Mode.PULL_FROM_START);
        this.initPullToRefreshListView(listView);
        adapter = new FeedBackListAdapter(this,draw_list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // getCurrentMode tells initData whether the user pulled from the top or the
                // bottom; any other mode reuses the current page.
                showLoadingDialog();
                initData(refreshView.getCurrentMode());
            }
        });
    }

    private void initData(final PullToRefreshBase.Mode mode) {
        // A pull from the top starts again at page 1 and replaces the data once it arrives. A pull
        // from the bottom moves to the next page and appends to what is already loaded.
        final int lastPage = page;
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            page++;
        }
        // Asks for 10 rows on the chosen page, so the third bottom pull after a top refresh asks
        // for page 4.
        GetSuggestReqParam getSuggestReqParam = new GetSuggestReqParam(10L,page);
        FastReqGenerator<GetSuggestRespParam> mgr = new FastReqGenerator<GetSuggestRespParam>();
        executeRequest(mgr.genGetRequest(getSuggestReqParam, GetSuggestRespParam.class, new FastReqListener<GetSuggestRespParam>() {
            @Override
            public void onSuccess(GetSuggestRespParam resp) {
                dismissLoadingDialog();
                listView.onRefreshComplete();
                Logger.d("onSuccess--->"+resp.data);
                if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                    list.clear();
                }
                // When data is null, list and draw_list stay as they were, so the screen keeps its
                // old rows.
                if(resp.data!=null){
                    list.addAll(resp.data);
                    // draw_list is rebuilt from every row in list rather than appended to, so rows
                    // from earlier pages keep their place. Each row gives up to two items: its
                    // feedback as type 2, then its suggestion as type 1. An empty text is skipped,
                    // so a row with both texts gives two items and a row with neither gives none.
                    draw_list.clear();
                    for(int i=0;i<list.size();i++){
                        if(!TextUtils.isEmpty(list.get(i).getFeedback())){
                            FeedBackModel model = new FeedBackModel();
                            model.setMessage(list.get(i).getFeedback());
                            model.setType(2);
                            draw_list.add(model);
                        }
                        
                        if(!TextUtils.isEmpty(list.get(i).getSuggestion())){
                            FeedBackModel model = new FeedBackModel();
                            model.setMessage(list.get(i).getSuggestion());
                            model.setType(1);
                            draw_list.add(model);
                        }
                    }
                }
                // The empty view depends on the raw rows in list, not on draw_list, so rows whose
                // texts are all empty still hide it.
                if (list.size() == 0) {
                    nulldata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    nulldata.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFail(String err) {
                dismissLoadingDialog();
                // back to the page last loaded, so the next pull asks again for the one that failed
                page = lastPage;
                listView.onRefreshComplete();
                Logger.d("onFail--->"+err);
                Toast.makeText(mContext, err,
                        Toast.LENGTH_SHORT).show();
            }
        }));
    }
    
    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview_chat);
        nulldata = getView(R.id.nulldata);
    }
}
