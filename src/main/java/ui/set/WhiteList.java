/*
 * Shows the whitelist state. Each onResume shows a loading dialog and fetches the setting, and its
 * flag picks the view: a state text for "0" or "1", or for any other value the phone list
 * (reversed) or an empty-data message. The button opens SetWhiteList with the current flag and the
 * loaded phone numbers. Coming back from it runs onResume again, so the screen reloads.
 */
package ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.req.GetWhitelistReqParam;
import model.resp.GetWhiteListData;
import model.resp.GetWhitelistRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.set.adapter.WhiteListAdapter;

import view.DownOptionPopupWindow;

public class WhiteList extends TitleActivity {
    private Button btn_add;
    private PullToRefreshListView listview;
    /**
     * Starts empty, so a tap before the first load sends an empty phone list.
     */
    private List<GetWhiteListData> whiteListDatas = new ArrayList<>();
    private WhiteListAdapter adapter;
    private TextView tv_statse,null_data;
    /**
     * Null until the first successful load; the intent then carries null as "flag".
     */
    private String whiteFlag;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.white_list);
        setRightTextBtn(R.string.instructions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.white_list_content));
            }
        });
        setContentView(R.layout.white_list);
        initView();
        initListener();
        // The adapter is created in onCreate, so it exists before onResume's request returns and
        // calls setData.
        adapter = new WhiteListAdapter(this, this);
        listview.setAdapter(adapter);

    }

    private void initView() {
        container = (FrameLayout)findViewById(R.id.container);
        // Starts the container's foreground drawable fully transparent; the same container goes to
        // the instructions popup.
        container.getForeground().setAlpha( 0);
        btn_add = getView(R.id.btn_add);
        tv_statse = getView(R.id.tv_statse);
        listview = getView(R.id.listview);
        null_data = getView(R.id.null_data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog opens here and is dismissed in both callbacks of initData.
        showLoadingDialog();
        initData();
    }

    @Override
    public void executeRequest(Request<?> request) {
        super.executeRequest(request);
    }

    private void initListener() {
        btn_add.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                ArrayList<String> phoneList = new ArrayList<String>();
                // Phones are copied in the current list order, which is the reversed server order
                // after a list load.
                if (whiteListDatas != null && !whiteListDatas.isEmpty()) {
                    for (int i = 0; i < whiteListDatas.size(); i++) {
                        phoneList.add(whiteListDatas.get(i).getPhone());
                    }
                }
                Intent intent = new Intent(this, SetWhiteList.class);
                intent.putExtra("flag", whiteFlag);
                intent.putStringArrayListExtra("whitelist", phoneList);
                startActivity(intent);
                break;

        }
    }
    /**
     * 获取白名单设置
     */
    private void initData() {
        GetWhitelistReqParam getWhitelistReqParam = new GetWhitelistReqParam();
        FastReqGenerator<GetWhitelistRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(getWhitelistReqParam, GetWhitelistRespParam.class, new FastReqListener<GetWhitelistRespParam>() {

            @Override
            public void onSuccess(GetWhitelistRespParam getWhitelistRespParam) {
                dismissLoadingDialog();
                whiteFlag = getWhitelistRespParam.data.flag;
                // "0" and "1" show only a state text and hide both the list and the empty message;
                // whiteListDatas is left as it was.
                if ("0".equals(whiteFlag)) {
                    tv_statse.setText(R.string.current_state);
                    tv_statse.setVisibility(View.VISIBLE);
                    btn_add.setText("修改");
                    listview.setVisibility(View.GONE);
                    null_data.setVisibility(View.GONE);

                } else if ("1".equals(whiteFlag)) {
                    tv_statse.setText(R.string.current_state_allow);
                    tv_statse.setVisibility(View.VISIBLE);
                    btn_add.setText("修改");
                    listview.setVisibility(View.GONE);
                    null_data.setVisibility(View.GONE);

                } else {
                    // The old list is emptied, and the field then points to the list from the
                    // server.
                    if (whiteListDatas != null) {
                        whiteListDatas.clear();
                    }
                    whiteListDatas = getWhitelistRespParam.data.whitelist;
                    tv_statse.setVisibility(View.GONE);
                    // A missing or empty list shows the empty-data message instead of the list.
                    if (whiteListDatas == null || whiteListDatas.isEmpty()) {
                        listview.setVisibility(View.GONE);
                        null_data.setVisibility(View.VISIBLE);
                    } else {
                        // Reverses the server list in place before display; for example, [A, B, C]
                        // is shown as C, B, A.
                        Collections.reverse(whiteListDatas);
                        listview.setVisibility(View.VISIBLE);
                        null_data.setVisibility(View.GONE);
                        adapter.setData(whiteListDatas);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // On failure the views keep their previous state and only the error text is shown.
                dismissLoadingDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

}
