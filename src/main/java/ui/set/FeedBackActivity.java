/*
 * Collects a suggestion from the user, sends it to the server, and links to a list of earlier
 * feedback. The submit button in the title bar reads the text box and rejects empty input. subMit
 * then rejects text with characters outside the ranges isEmojiCharacter accepts, or else sends a
 * PUT request. On success the screen closes; on failure it shows the error and stays open.
 * onCreate must set the layout before intView looks up the views.
 */
package ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.req.AddFeedBackComReqParam;
import model.req.AddSuggestReqParam;
import model.resp.AddSuggestRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends TitleActivity {

    private EditText et_opinin;
    private EditText et_phone;
    private String uuid;
    private AddFeedBackComReqParam param;
    private String messageUuid;
    private TextView tv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_layout);
        // The listener reads et_opinin only when it is clicked, so it works even though intView
        // assigns that field a few lines later. Input is trimmed first, so text made only of
        // spaces counts as empty.
        setRightTextBtn(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_opinin.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedBackActivity.this, "请输入您的建议", Toast.LENGTH_SHORT).show();
                } else {
                    subMit(content);
                }
            }
        });
        // Read with an empty-string default, so uuid is not null when the key is missing;
        // messageUuid stays null when the intent lacks that extra.
        uuid = (String) SharedPreferencesUtil.getParam(mContext, "uuid", "");
        Intent intent = getIntent();
        if (intent != null) {
            messageUuid = intent.getStringExtra("messageUuid");
        }
        setView();
        intView();
    }

    private void setView() {
        setTitle(getResources().getString(R.string.opinion_feed));
    }

    private void intView() {
        et_opinin = getView(R.id.et_opinin);
        tv_list = getView(R.id.tv_submit);

        // Registering the activity itself sends taps on tv_submit to the onClick override below,
        // which opens FeedBackListActivity.
        tv_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_submit:
            Intent intent = new Intent(this, FeedBackListActivity.class);
            startActivity(intent);
            break;
        }
    }

    private void subMit(String content) {
        // The emoji check runs on the untrimmed box text, while the request sends the trimmed
        // content passed in.
        if (containsEmoji(et_opinin.getText().toString())) {
            FunctionUtil.showToast(mContext, "不允许输入特殊字符或表情");
        } else {
            // Both callbacks dismiss this dialog, so it closes whether the request succeeds or
            // fails.
            showProgressDialog(R.string.free_ask_upload_img);
            AddSuggestReqParam addSuggestReqParam = new AddSuggestReqParam(content);
            FastReqGenerator<AddSuggestRespParam> fastReqGenerator = new FastReqGenerator<AddSuggestRespParam>();
            executeRequest(
                    fastReqGenerator.genPutRequest(addSuggestReqParam, AddSuggestRespParam.class, new FastReqListener<AddSuggestRespParam>() {
                @Override
                public void onSuccess(AddSuggestRespParam resp) {
                    dismissProgressDialog();
                    FunctionUtil.showToast(mContext, R.string.commit_success);
                    finish();
                }

                @Override
                public void onFail(String err) {
                    dismissProgressDialog();
                    FunctionUtil.showToast(mContext, err);
                }
            }));
        }
    }
    
    
    /**
     * 检测是否有emoji表情
     * 
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Checks one UTF-16 unit at a time. A character above 0xFFFF is stored as two surrogate
        // units in 0xD800 to 0xDFFF, which isEmojiCharacter does not accept, so any such character
        // makes this return true. An empty string returns false.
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
     * 判断是否是Emoji
     * 
     * @param codePoint
     *            比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for NUL, tab, line feed, carriage return and the listed ranges, so false
        // marks a unit the form refuses, such as a surrogate half or 0xFFFE.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
    
    /**
     * 验证手机格式
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more. matches() needs the
        // whole string to fit, so leading or trailing spaces fail.
        String telRegex = "^[1][358][0-9]{9}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
