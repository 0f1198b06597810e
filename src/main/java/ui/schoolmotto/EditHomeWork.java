/*
 * Edits one homework message: the title, body and sender name arrive as intent extras and prefill
 * the form. The release button posts the edited title and body under the intent's uuid. Success
 * shows a toast and closes the screen with RESULT_OK, while failure keeps it open for another try.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import model.req.EditHomeWorkReqParam;
import model.resp.EditHomeWorkRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

public class EditHomeWork extends TitleActivity {
	private LinearLayout ll_send;
	private TextView tv_name;
	private Button btn_release;
	private EditText et_title;
	private EditText et_body;
	private int edit_type = 0;
	private String uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("编辑作业");
		setContentView(R.layout.activity_edit_homework);
		initViews();
		initListener();
	}
	private void initViews() {
		et_title = getView(R.id.et_title);
		et_body = getView(R.id.et_body);
		btn_release = getView(R.id.btn_release);
		tv_name = getView(R.id.tv_name);
		ll_send = getView(R.id.ll_send);

		// Extras are read under these exact keys, including "cotent"; uuid identifies the message
		// in the edit request.
		uuid = getIntent().getStringExtra("message_uuid");
		String title = getIntent().getStringExtra("title");
		et_title.setText(title);
		String content = getIntent().getStringExtra("cotent");
		et_body.setText(content);
		String send_user_name = getIntent().getStringExtra("sendUserName");
		tv_name.setText(send_user_name);
	}
	private void initListener() {
		// Clicks go to this activity's own onClick override.
		btn_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_release:
				// Both fields must be non-empty, though TextUtils.isEmpty lets whitespace-only
				// text through.
				if(TextUtils.isEmpty(et_title.getText().toString())){
					Toast.makeText(mContext, R.string.please_input_title, Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(et_body.getText().toString())){
					Toast.makeText(mContext, R.string.please_input_content, Toast.LENGTH_SHORT).show();
					return;
				}
				showProgressDialog(R.string.free_ask_upload_img);
				// Arguments go in the order uuid, body, title.
				EditHomeWorkReqParam req = new EditHomeWorkReqParam(uuid, et_body.getText().toString(), et_title.getText().toString());
				FastReqGenerator<EditHomeWorkRespParam> mgr = new FastReqGenerator<>();
				executeRequest(mgr.genPostRequest(req, EditHomeWorkRespParam.class, new FastReqListener<EditHomeWorkRespParam>() {
					@Override
					public void onSuccess(EditHomeWorkRespParam result) {
						Logger.d("onSuccess--->" + result);
						dismissProgressDialog();
						Toast.makeText(mContext, R.string.edit_success, Toast.LENGTH_SHORT).show();
						// RESULT_OK makes ClassHomeWork reload its list after the edit.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFail(String error) {
						Logger.d("onFail--->" + error);
						// The progress dialog is dismissed on both the success and failure paths.
						dismissProgressDialog();
						Toast.makeText(mContext, R.string.edit_fail, Toast.LENGTH_SHORT).show();
					}
				}));
				break;
			default:
				break;
		}
	}
}
