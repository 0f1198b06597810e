/*
 * Lets the user edit an existing notice. The screen is filled from intent extras, and tapping the
 * release button checks the title and body, then posts them with the notice uuid. The checks run
 * in order: empty title, empty body, then a character test through containsEmoji. Only input that
 * passes all three reaches the network. On success the progress dialog closes, a toast shows and
 * the activity finishes. On failure the server's message is toasted and the screen stays open for
 * another try.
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

import model.req.EditMessageReqParam;
import model.resp.EditMessageRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

/**
 * 编辑发布通知
 */
public class EditMessage extends TitleActivity{
	private EditText et_title;
	private EditText et_body;
	private Button btn_release;
	private String uuid;
	/**
	 * Read from the "edit_type" extra, which defaults to 9 when absent. The value 99 hides
	 * ll_send.
	 */
	private int edit_type=0;
	private TextView tv_name;
	private LinearLayout ll_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.release_announcement);
		setContentView(R.layout.teacher_feed_back);
		initViews();
		initListener();
	}

	private void initViews(){
		et_title=getView(R.id.et_title);
		et_body=getView(R.id.et_body);
		btn_release=getView(R.id.btn_release);
		tv_name=getView(R.id.tv_name);
		ll_send=getView(R.id.ll_send);
		// uuid names the notice being edited and is sent unchanged in the request. A missing extra
		// leaves it null.
		uuid=getIntent().getStringExtra("message_uuid");
		et_title.setText(getIntent().getStringExtra("title"));
		et_body.setText(getIntent().getStringExtra("cotent"));
		tv_name.setText(getIntent().getStringExtra("sendUserName"));
		edit_type = getIntent().getIntExtra("edit_type",9);
		if(edit_type == 99){
			ll_send.setVisibility(View.GONE);
		}

	}

	private void initListener(){
		// The activity itself is the click listener, and onClick below dispatches on the view id.
		btn_release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_release:
			if(TextUtils.isEmpty(et_title.getText().toString())){
				Toast.makeText(mContext,R.string.please_input_title,Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(et_body.getText().toString())){
				Toast.makeText(mContext,R.string.please_input_content,Toast.LENGTH_SHORT).show();
			}else if(containsEmoji(et_title.getText().toString())||containsEmoji(et_body.getText().toString())){
				FunctionUtil.showToast(mContext, "不允许输入特殊字符或表情");
				return;
			}else {
				// The dialog stays up until one of the two request callbacks dismisses it.
				showProgressDialog(R.string.free_ask_upload_img);
				// The constructor takes uuid, then body, then title, which is not the order of the
				// form fields.
				EditMessageReqParam req = new EditMessageReqParam(uuid, et_body.getText().toString(), et_title.getText().toString());
				FastReqGenerator<EditMessageRespParam> mgr = new FastReqGenerator<>();
				executeRequest(mgr.genPostRequest(req, EditMessageRespParam.class, new FastReqListener<EditMessageRespParam>() {
					@Override
					public void onSuccess(EditMessageRespParam response) {
						Logger.d("onSuccess--->" + response);
						dismissProgressDialog();
						Toast.makeText(mContext,R.string.edit_success,Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFail(String errMsg) {
						Logger.d("onFail--->" + errMsg);
						dismissProgressDialog();
						Toast.makeText(mContext,errMsg,Toast.LENGTH_SHORT).show();
					}
				}));
			}
			break;
		}
	}

	/**
	 * Returns true as soon as any char falls outside the set that isEmojiCharacter accepts, so an
	 * empty string returns false. It works on UTF-16 units. A character outside the Basic
	 * Multilingual Plane, such as most emoji, arrives as two surrogate units in 0xD800–0xDFFF.
	 * These are not accepted, so they make the result true. So do control characters such as 0x1,
	 * and the units 0xFFFE and 0xFFFF.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) {
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for accepted characters: NUL, tab, line feed, carriage return, 0x20–0xD7FF and
	 * 0xE000–0xFFFD. Every other char value returns false.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
