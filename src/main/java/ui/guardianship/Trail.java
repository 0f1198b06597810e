/*
 * Lists the GPS track points for the date passed in the intent and acts as a picker. Tapping a
 * point returns its list position to the caller with RESULT_OK and closes the screen. Data is
 * fetched once in onCreate, and either callback closes the loading dialog shown there.
 */
package ui.guardianship;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import model.req.GetGpsReqParam;
import model.resp.GetGpsRespParam;
import model.resp.GetGpsRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.guardianship.adapter.TrailAdapter;

public class Trail extends TitleActivity {
    PullToRefreshListView listview_trail;
    List<GetGpsRespParamData> list = new ArrayList<GetGpsRespParamData>();
    private TrailAdapter adapter;
    private LinearLayout null_data;
    private String addressName;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.trail);
        setContentView(R.layout.trail);
        initView();
        initListener();
        showLoadingDialog();//打开数据加载框
        iniData();
    }

    private void initView() {
        null_data = getView(R.id.null_data);
        listview_trail = getView(R.id.listview_trail);
    }

    private void initListener() {
        // 返回所选轨迹点的位置
        listview_trail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is sent as the list view reports it, with no header offset removed.
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled; every click falls to the empty default.
        switch (v.getId()) {
            default:
                break;
        }
    }


    private void iniData() {
        // Sent as given; if the extra is missing, getStringExtra returns null and that null goes
        // into the request.
        String date = getIntent().getStringExtra("date");
        GetGpsReqParam gpsReq = new GetGpsReqParam(date, 100, 1);
        FastReqGenerator<GetGpsRespParam> mgr = new FastReqGenerator<GetGpsRespParam>();
        executeRequest(mgr.genGetRequest(gpsReq, GetGpsRespParam.class, new FastReqListener<GetGpsRespParam>() {
            @Override
            public void onSuccess(GetGpsRespParam response) {
                Logger.d("onSuccess--->" + response.data);
                dismissLoadingDialog();
                // Results are appended to list, and each success that has data sets a new
                // TrailAdapter over it. With no data, null_data keeps its layout visibility and
                // only a toast tells the user.
                list.addAll(response.data);
                if (list != null && !list.isEmpty()) {
                    if (list != null && list.size() > 0) {
                        null_data.setVisibility(View.GONE);
                    }
                    adapter = new TrailAdapter(mContext, list);
                    listview_trail.setAdapter(adapter);
                } else {
                    Toast.makeText(mContext, "当日没有轨迹数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                Logger.d("onFail--->" + error);
                dismissLoadingDialog();//取消数据加载框
                // The failure text is fixed; the server's error string is only logged.
                Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }

}
