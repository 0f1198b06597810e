/*
 * Shows one sent feedback message with its replies and lets the user post a reply. The message
 * header comes only from the intent extras set by the list screen. initData stores the message
 * uuid and the logged-in user's uuid, then builds the request parameter and the adapter once.
 * onResume fetches the replies each time the screen comes to the foreground, so initData must
 * already have run in onCreate. After a reply is posted successfully, the code calls onResume
 * directly to reload the replies.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.req.AddFeedBackComReqParam;
import model.req.GetTeacherFeedBackDetailReqParam;
import model.resp.AddFeedBackResultRespParam;
import model.resp.GetFeedBackDetailItem;
import model.resp.GetTeacherFeedBackRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.adapter.FeedBackListAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class SendedMessageFeedBackDetail extends TitleActivity {
    /**
     * Built once from the message uuid in initData and reused for every reload of the replies.
     */
    private GetTeacherFeedBackDetailReqParam param;
    private String uuid;
    /**
     * Holds a copy of the replies last handed to the adapter; it is cleared and refilled together
     * with the adapter.
     */
    private List<GetFeedBackDetailItem> datalists;
    private FeedBackListAdapter adapter;
    private TextView tv_title, tv_data, tv_content, tv_name, tx_send;
    private EditText edit_feed;
    private ListView listView;
    /**
     * The logged-in user's uuid from SharedPreferences, or "" when none is stored; it is sent as
     * the author of each new reply.
     */
    private String UserUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("反馈详情");
        setContentView(R.layout.announcement_detail);
        // initView must come first, because initData writes text into the views it binds.
        initView();
        initData();
        initLisener();


    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        String data = getIntent().getStringExtra("data");
        String name = getIntent().getStringExtra("name");
        uuid = getIntent().getStringExtra("messageUuid");
        UserUuid = (String) SharedPreferencesUtil.getParam(mContext, "uuid", "");
        tv_title.setText(title);
        tv_data.setText(data);
        // Two tab characters indent the message body.
        tv_content.setText("\t\t" + message);
        tv_name.setText("来源: " + name);
        datalists = new ArrayList<>();
        adapter = new FeedBackListAdapter(this);
        param = new GetTeacherFeedBackDetailReqParam(uuid);
        listView.setAdapter(adapter);
    }

    private void initView() {
        tv_title = getView(R.id.tv_title);
        tv_data = getView(R.id.tv_data);
        tv_content = getView(R.id.tv_content);
        tv_name = getView(R.id.tv_sendUser);
        tx_send = getView(R.id.tx_feedback_send);
        edit_feed = getView(R.id.edit_feedback);
        listView = getView(R.id.feedBack_detail_list);
    }

    private void initLisener() {
        tx_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = edit_feed.getText().toString().trim();
                // After trimming, empty or whitespace-only input sends no request.
                if (content != null && !"".equals(content)) {
                    AddFeedBack(content);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        FastReqGenerator<GetTeacherFeedBackRespParam> mgr = new FastReqGenerator<GetTeacherFeedBackRespParam>();
        executeRequest(mgr.genGetRequest(param, GetTeacherFeedBackRespParam.class,
                new FastReqListener<GetTeacherFeedBackRespParam>() {

                    @Override
                    public void onSuccess(
                            GetTeacherFeedBackRespParam getTeacherFeedBackRespParam) {
                        // A null or empty reply list leaves the rows already shown in place
                        // instead of clearing them.
                        if (getTeacherFeedBackRespParam.data != null && getTeacherFeedBackRespParam.data.size() > 0) {
                            datalists.clear();
                            // Both lists are cleared before refilling, so a reload replaces the
                            // rows rather than adding duplicates.
                            adapter.clear();
                            datalists.addAll(getTeacherFeedBackRespParam.data);
                            adapter.addItem(datalists);
                        }


                    }

                    @Override
                    public void onFail(String error) {
                    }
                }
        ));
    }

    private void AddFeedBack(String content) {
        // Arguments in order are the reply text, the author's uuid and the uuid of the message
        // being answered.
        AddFeedBackComReqParam addParam = new AddFeedBackComReqParam(content, UserUuid, uuid);
        FastReqGenerator<AddFeedBackResultRespParam> mgr = new FastReqGenerator<AddFeedBackResultRespParam>();
        executeRequest(mgr.genPutRequest(addParam, AddFeedBackResultRespParam.class,
                new FastReqListener<AddFeedBackResultRespParam>() {


                    @Override
                    public void onSuccess(AddFeedBackResultRespParam addFeedBackResultRespParam) {
                        // Only a result of 1 counts as success; any other value shows the failure
                        // toast and keeps the typed text.
                        if (addFeedBackResultRespParam.result == 1) {
                            FunctionUtil.showToast(SendedMessageFeedBackDetail.this, "添加成功");
                            hideSoftKeyboard();
                            edit_feed.setText("");
                            edit_feed.clearFocus();
                            // Reuses onResume's request to reload the replies so that the new one
                            // appears.
                            onResume();

                        } else {
                            FunctionUtil.showToast(SendedMessageFeedBackDetail.this, "添加失败");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        FunctionUtil.showToast(SendedMessageFeedBackDetail.this, error);

                    }
                }
        ));
    }

}
