/*
 * Shows the timed positioning periods fetched from the server and lets the user open one for
 * editing or add a new one in AddTimePosition. onCreate builds the views and listeners, shows a
 * loading dialog and calls initData, whose GET request fills the shared list and puts a fresh
 * TimePositionAdapter on it. The adapter is given this same list object, so its deletions shrink
 * the list that the add button checks against its cap of five. The static handler created by
 * change lets a message with what 121 clear the list and request it again.
 */
package ui.position;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetGpsTimeSettingReqParam;
import model.resp.GetGpsTimeSettingRespParam;
import model.resp.GetGpsTimeSettingRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.position.adapter.TimePositionAdapter;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

/**
 * 定时定位间隔设置界面
 */
public class TimePosition extends TitleActivity {

    /**
     * Rebuilt on every successful load in initData, and it holds the same list instance as this
     * activity.
     */
    private TimePositionAdapter adapter;
    /**
     * Filled by initData and emptied by the 121 message before a reload. Loads append to it rather
     * than replace it, so it must be cleared before each reload or the entries would double.
     */
    private List<GetGpsTimeSettingRespParamData> list = new ArrayList<>();
    private PullToRefreshListView listview_position;
    private Button btn_add;
    private LinearLayout ll_no_data;
    private FrameLayout container;

    /**
     * Static, so code without a reference to this activity can post to it. It is reassigned each
     * time change runs, so it reaches the most recently created instance.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        setTitle("定时定位间隔设置");

        setRightTextBtn(R.string.instructions, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 设置说明
                DownOptionPopupWindow
                        .getInstance()
                        .containerView(container)
                        .instructionsopupWindow1(
                                TimePosition.this.mContext,
                                mRightTxtImgFirstBtn,
                                TimePosition.this.getResources().getString(
                                        R.string.timing));
            }
        });

        // 设置内容界面
        setContentView(R.layout.time_position);
        initView();
        initListener();

        // Dismissed in both onSuccess and onFail of the request, so every load outcome closes it.
        showLoadingDialog();

        initData();
        // The handler is created only after the first request has been queued.
        change();
    }

    private void change() {
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // What 121 asks for a reload. The list is emptied and the adapter notified
                    // first, so the old rows vanish at once. Then initData fetches again and
                    // builds a new adapter.
                    case 121:
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        initData();
                        break;
                }
            }

            ;
        };
    }

    @Override
    public void executeRequest(Request<?> request) {
        super.executeRequest(request);
    }

    public void initData() {
        // 获取请求参数
        GetGpsTimeSettingReqParam gpsReq = new GetGpsTimeSettingReqParam();
        // 获取请求结果数据
        FastReqGenerator<GetGpsTimeSettingRespParam> mgr = new FastReqGenerator<GetGpsTimeSettingRespParam>();

        Request<GetGpsTimeSettingRespParam> request = mgr.genGetRequest(gpsReq,
                GetGpsTimeSettingRespParam.class,
                new FastReqListener<GetGpsTimeSettingRespParam>() {

                    @Override
                    public void onSuccess(GetGpsTimeSettingRespParam response) {
                        dismissLoadingDialog();
                        Logger.d("onSuccess--->" + response.data);
                        // Appends to whatever the list already holds. The 121 handler clears it
                        // beforehand, so a refresh does not duplicate entries.
                        list.addAll(response.data);

                        // 配置适配器
                        adapter = new TimePositionAdapter(TimePosition.this, list);
                        listview_position.setAdapter(adapter);
                        // An empty result hides the list and shows the no-data layout. Any entries
                        // do the reverse.
                        if (list.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            listview_position.setVisibility(View.GONE);
                        } else {
                            listview_position.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        dismissLoadingDialog();
                        Logger.d("onFail--->" + error);
                        // Shows the error text as received, and the list keeps its current
                        // contents.
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
        executeRequest(request);
    }

    private void initView() {
        // 外部容器
        container = (FrameLayout) findViewById(R.id.container);

        //没有弹出对话框之前的透明度
        container.getForeground().setAlpha(0);
        btn_add = getView(R.id.btn_add);
        listview_position = getView(R.id.listview_position);
        ll_no_data = getView(R.id.ll_no_data);
    }

    private void initListener() {
        // The activity itself is the click listener, and onClick below dispatches on the view id.
        btn_add.setOnClickListener(this);

        // 列表点击事件
        this.listview_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every read uses position - 1, so a click reported at position 1 opens list
                // element 0. The extras carry the entry's start and end time formatted by
                // FunctionUtil.getStrAlarm, its interval and status converted to strings, and its
                // weekday string and uuid.
                Intent intent = new Intent(TimePosition.this, AddTimePosition.class);
                // 传开始时间
                intent.putExtra("start_time", FunctionUtil.getStrAlarm(list
                        .get(position - 1).getStarttime()));
                // 传结束时间
                intent.putExtra("end_time", FunctionUtil.getStrAlarm(list
                        .get(position - 1).getEndtime()));
                // 传时间间隔
                intent.putExtra("time_interval",
                        list.get(position - 1).getIntervals() + "");
                // 传时间段的状态
                intent.putExtra("status", list.get(position - 1).getStatus() + "");
                // 传星期
                intent.putExtra("weeks", list.get(position - 1).getWeekdays());
                // 传uuid
                intent.putExtra("uuid", list.get(position - 1).getUuid());

                // 修改定时定位间隔Flag
                intent.putExtra("Flag", "Flag");
                // 发送数据到AddTimePosition界面
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cap counts the entries currently in the shared list, including removals made by
            // the adapter's delete. With five or more entries a toast is shown instead of opening
            // the add screen.
            case R.id.btn_add:
                // 最多添加五条定时时间
                if (list.size() < 5) {
                    startActivity(new Intent(TimePosition.this,
                            AddTimePosition.class));
                } else {
                    Toast.makeText(mContext, R.string.most_five_position,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
