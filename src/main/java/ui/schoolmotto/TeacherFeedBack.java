/*
 * Sends a titled message with a PUT request and closes the screen when the server accepts it. The
 * stored user type picks the message type: 2 gives 4, 1 gives 3, and any other value keeps 1. For
 * type 1 the title is also pre-filled with a stored child name and locked when that name is
 * non-empty. onClick rejects an empty title or body and any text that containsEmoji flags before
 * sending.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import model.req.SendMessageReqParam;
import model.resp.SendMessageRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 老师端的意见反馈页面
 */
public class TeacherFeedBack extends TitleActivity {
    private EditText et_title;
    private EditText et_body;
    private Button btn_release;
    /**
     * Message type sent with the request; stays 1 unless the stored user type is 1 or 2.
     */
    int type = 1;
    int userType = 1;
    private LinearLayout ll_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback);
        setContentView(R.layout.teacher_feed_back);
        initViews();
        initListener();
        // Read after the views exist, because both branches below change them.
        userType = (int) SharedPreferencesUtil.getParam(mContext,"type",1);
        if(userType == 2){
            type = 4;
            setTitle("信息反馈");
            ll_send.setVisibility(View.GONE);
            btn_release.setText("提交");
        }else if(userType == 1){
            type = 3;
            if(!TextUtils.isEmpty((String) SharedPreferencesUtil.getParam(mContext,"children_name",""))){
                setTitle((String) SharedPreferencesUtil.getParam(mContext,"children_name",""));
                et_title.setText((String) SharedPreferencesUtil.getParam(mContext,"children_name",""));
                et_title.setEnabled(false);
            }else{
                setTitle("信息反馈");
            }
            ll_send.setVisibility(View.GONE);
            btn_release.setText("提交");

        }
    }

    private void initViews() {
        et_title = getView(R.id.et_title);
        et_body = getView(R.id.et_body);
        btn_release = getView(R.id.btn_release);
        ll_send = getView(R.id.ll_send);
    }

    private void initListener() {
        // The activity itself handles the click, through the onClick override below.
        btn_release.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_release:
                if (TextUtils.isEmpty(et_title.getText().toString())) {
                    Toast.makeText(mContext, R.string.please_input_title, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_body.getText().toString())) {
                    Toast.makeText(mContext, R.string.please_input_content, Toast.LENGTH_SHORT).show();
                } else if (containsEmoji(et_title.getText().toString()) || containsEmoji(et_body.getText().toString())) {
                    FunctionUtil.showToast(mContext, "不允许输入特殊字符或表情");
                } else {
                    showProgressDialog(R.string.free_ask_upload_img);
                    // Arguments go in the order body, type, title.
                    SendMessageReqParam req = new SendMessageReqParam(et_body.getText().toString(),type,et_title.getText().toString());
                    FastReqGenerator<SendMessageRespParam> mgr = new FastReqGenerator<>();
                    executeRequest(mgr.genPutRequest(req, SendMessageRespParam.class, new FastReqListener<SendMessageRespParam>() {
                        @Override
                        public void onSuccess(SendMessageRespParam response) {
                            Logger.d("onSuccess--->" + response);
                            dismissProgressDialog();
                            Toast.makeText(mContext, R.string.submit_success, Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; on failure it stays open with the
                            // text intact, so the user can submit again.
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            Logger.d("onFail--->" + error);
                            dismissProgressDialog();
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }
                    }));
                }
                break;
        }
    }


    /**
     * Scans UTF-16 chars one at a time and returns true at the first one isEmojiCharacter rejects;
     * that helper returns true for ordinary characters. Each half of a surrogate pair lies in
     * 0xD800–0xDFFF, outside every accepted range. So any character outside the basic plane, which
     * covers most emoji, makes this return true. An empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情

                return true;
            }
        }

        return false;
    }

    /**
     * 判断该字符是否为普通（非表情）字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // A char passes if it equals 0x0, 0x9, 0xA or 0xD, or lies in 0x20–0xD7FF or
        // 0xE000–0xFFFD. So 0x1–0x8, 0xB, 0xC, 0xE–0x1F, the surrogate block and 0xFFFE–0xFFFF are
        // all rejected.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


}
