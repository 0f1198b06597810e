/*
 * Lets a user write a titled announcement and submit it with a PUT request, choosing a recipient
 * group where the stored role allows it. onCreate binds the views and routes clicks from the
 * send-to row and the release button into onClick. The recipient row opens a two-entry picker that
 * sets type. The release button validates title, body, recipient and characters, then sends body,
 * type and title. On success the caller gets RESULT_OK, with a point value in the result when the
 * response carries data.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.req.SendMessageReqParam;
import model.resp.SendMessageRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

import view.PickerDialog;

public class ReleaseAnnouncement extends TitleActivity {
    private EditText et_title,et_body;
    private Button btn_release;
    private TextView tv_name;
    private LinearLayout ll_send;
    private PickerDialog pickerDialog;
    /**
     * Recipient group sent with the request, 1 or 2; it starts at 1, so a user who never picks
     * sends 1.
     */
    private int type=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.release_announcement);
        setContentView(R.layout.realease_annountcement);
        initViews();
        initListener();
    }
    private void initViews(){
        et_title= getView(R.id.et_title);
        et_body= getView(R.id.et_body);
        btn_release= getView(R.id.btn_release);
        ll_send= getView(R.id.ll_send);
        tv_name= getView(R.id.tv_name);
        // When the stored "type" preference is 2, the recipient row is hidden and type is forced
        // to 1, so these users cannot choose.
        if ((int)SharedPreferencesUtil.getParam(mContext,"type",1)==2){
            ll_send.setVisibility(View.GONE);
            type=1;
        }
    }
    private void initListener(){
        btn_release.setOnClickListener(this);
        ll_send.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_send:
                pickerDialog = new PickerDialog(mContext);
                pickerDialog.show();
                List<String> list=new ArrayList<>();
                list.add(getString(R.string.student));
                list.add(getString(R.string.teacher));
                pickerDialog.setPickerTitle(R.string.no_picker_title);
                pickerDialog.setPickerContent(list);
                // Preselects index 1, the teacher entry; tv_name stays empty until handleSelect
                // fires.
                pickerDialog.setPickerSelected(1);
                pickerDialog.setPickerSelectListener(new PickerDialog.PickerSelectListener() {
                    @Override
                    public void handleSelect(String selectedTxt) {
                        tv_name.setText(selectedTxt);
                        // Comparing with the first entry maps student to 1 and any other choice to
                        // 2.
                        if (selectedTxt.equals(list.get(0))){
                            type=1;
                        }else {
                            type=2;
                        }

                    }
                });
                break;
            case R.id.btn_release:

                // Checks run in order and stop at the first failure: empty title, empty body, no
                // recipient when the stored preference is 3, then special characters in either
                // field. The request is sent only when all of them pass.
                if (TextUtils.isEmpty(et_title.getText().toString())){
                    Toast.makeText(mContext,R.string.please_input_title,Toast.LENGTH_SHORT).show();

                }else if (TextUtils.isEmpty(et_body.getText().toString())){
                    Toast.makeText(mContext,R.string.please_input_content,Toast.LENGTH_SHORT).show();

                }else if ((int)SharedPreferencesUtil.getParam(mContext,"type",1)==3&&TextUtils.isEmpty(tv_name.getText())){
                    Toast.makeText(mContext,"请选择发送对象",Toast.LENGTH_SHORT).show();

                }else if (containsEmoji(et_title.getText().toString())||containsEmoji(et_body.getText().toString())){
                    FunctionUtil.showToast(mContext,"不允许输入特殊字符或表情");

                    }else {
                    // For stored preference 3, type is recomputed from the text of tv_name,
                    // replacing what the picker set: text equal to "家长" gives 1, any other text
                    // gives 2.
                    if ((int)SharedPreferencesUtil.getParam(mContext,"type",1)==3){
                        if (tv_name.getText().toString().equals("家长")){
                            type=1;
                        }else {
                            type=2;
                        }
                    }
                    showProgressDialog(R.string.free_ask_upload_img);
                    // Constructor arguments are in the order body, type, title.
                    SendMessageReqParam req=new SendMessageReqParam(et_body.getText().toString(),type,et_title.getText().toString());
                    FastReqGenerator<SendMessageRespParam> mgr=new FastReqGenerator<>();
                    executeRequest(mgr.genPutRequest(req, SendMessageRespParam.class, new FastReqListener<SendMessageRespParam>() {
                        @Override
                        public void onSuccess(SendMessageRespParam response) {
                            dismissProgressDialog();
                            Toast.makeText(mContext,R.string.release_success,Toast.LENGTH_SHORT).show();
                            // The point value goes into the result only when the response has
                            // data; either way the caller receives RESULT_OK before finish closes
                            // the screen.
                            if (response.data!=null){
                                Intent intent = new Intent();
                                intent.putExtra("point", response.data.getPoint());
                                setResult(RESULT_OK, intent);
                            }else {
                                setResult(RESULT_OK);
                            }
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            // On failure the screen stays open with the inputs kept, so the user
                            // can press release again.
                            dismissProgressDialog();
                            Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
                        }

                    }));
                }

                break;
                default:
                    break;
        }
    }


    /**
     * Scans the string one UTF-16 char at a time and returns true at the first char that
     * isEmojiCharacter rejects; an empty string returns false. An emoji is stored as a surrogate
     * pair whose halves lie in 0xD800–0xDFFF, a range none of the allowed ranges covers, so any
     * emoji makes this return true.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }

        return false;
    }
    /**
     * 判断字符是否为普通字符（非Emoji）
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; other control chars below 0x20
        // (for example 0x1B), surrogate halves and 0xFFFE/0xFFFF return false.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
