/*
 * Shows one parent feedback message with its reply thread and lets the user add a reply. onCreate
 * fills the header from intent extras and prepares the request and adapter, so onResume can load
 * the replies each time the screen returns to the foreground. Sending a non-blank reply issues a
 * PUT. On a success result, it clears the input and reloads the thread by calling onResume again.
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

public class ParentMessageBackDetail extends TitleActivity {


   private TextView tv_title, tv_data, tv_content, tv_name, tx_send;
   private EditText edit_feed;
   /**
    * uuid identifies the message. UserUuid is the current user read from shared preferences, and
    * is empty when none is stored.
    */
   private String uuid, UserUuid;
   private ListView listView;
   /**
    * Built once in initData from the message uuid and reused by every reload.
    */
   private GetTeacherFeedBackDetailReqParam param;
   private FeedBackListAdapter adapter;
   private List<GetFeedBackDetailItem> datalists;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setTitle("反馈详情");
      setContentView(R.layout.announcement_detail);
      // Views must exist before initData writes into them and attaches the adapter.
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
      // Falls back to an empty string when no uuid is saved.
      UserUuid = (String) SharedPreferencesUtil.getParam(mContext, "uuid", "");

      tv_title.setText(title);
      tv_data.setText(data);
      // Two tabs indent the first line of the message body.
      tv_content.setText("\t\t" + message);
      tv_name.setText("来源:" + name);
      datalists = new ArrayList<>();
      adapter =new FeedBackListAdapter(this);

      param = new GetTeacherFeedBackDetailReqParam(uuid);

      listView.setAdapter(adapter);
   }

   @Override
   protected void onResume() {
      super.onResume();
      FastReqGenerator<GetTeacherFeedBackRespParam> mgr = new FastReqGenerator<>();
      executeRequest(mgr.genGetRequest(param, GetTeacherFeedBackRespParam.class, new FastReqListener<GetTeacherFeedBackRespParam>() {

         @Override
         public void onSuccess(GetTeacherFeedBackRespParam getTeacherFeedBackRespParam) {

            // An empty or missing reply list leaves the rows already shown in place.
            if (getTeacherFeedBackRespParam.data != null && getTeacherFeedBackRespParam.data.size() > 0) {

               datalists.clear();
               // Both lists are cleared before refilling, so a reload replaces the thread rather
               // than adding a second copy.
               adapter.clear();
               datalists.addAll(getTeacherFeedBackRespParam.data);
               adapter.addItem(datalists);
            }
         }

         @Override
         public void onFail(String error) {

         }
      }));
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
            // Blank or whitespace-only input sends nothing.
            if (content != null && !"".equals(content)) {
               AddFeedBack(content);
            }
         }
      });
   }

   private void AddFeedBack(String content) {

      // The reply carries its text, the sender's uuid and the message uuid.
      AddFeedBackComReqParam addParam = new AddFeedBackComReqParam(content, UserUuid, uuid);
      FastReqGenerator<AddFeedBackResultRespParam> mgr = new FastReqGenerator<>();
      executeRequest(mgr.genPutRequest(addParam, AddFeedBackResultRespParam.class, new FastReqListener<AddFeedBackResultRespParam>() {

         @Override
         public void onSuccess(AddFeedBackResultRespParam addFeedBackResultRespParam) {
            // Only a result of 1 counts as added. Any other value keeps the typed text and shows a
            // failure toast.
            if (addFeedBackResultRespParam.result == 1) {
               FunctionUtil.showToast(ParentMessageBackDetail.this, "添加成功");
               hideSoftKeyboard();
               edit_feed.setText("");
               edit_feed.clearFocus();
               // Calling onResume directly re-runs the thread request so the new reply appears.
               onResume();
            } else {
               FunctionUtil.showToast(ParentMessageBackDetail.this, "添加失败");
            }
         }

         @Override
         public void onFail(String error) {
            FunctionUtil.showToast(ParentMessageBackDetail.this, error);
         }
      }));
   }
}
