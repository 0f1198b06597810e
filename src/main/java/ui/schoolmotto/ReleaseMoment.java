package ui.schoolmotto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evderen.R;

import model.req.AddMomentReqParam;
import model.resp.AddMomentRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

/**
 * 发布一条精彩瞬间（文字），成功后以 RESULT_OK 返回
 */
public class ReleaseMoment extends TitleActivity {
    private EditText et_body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.release_moment);
        setContentView(R.layout.activity_release_moment);
        et_body = getView(R.id.et_body);
        getView(R.id.btn_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String text = et_body.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, R.string.please_input_content, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.free_ask_upload_img);
        FastReqGenerator<AddMomentRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPutRequest(new AddMomentReqParam(text), AddMomentRespParam.class, new FastReqListener<AddMomentRespParam>() {
            @Override
            public void onSuccess(AddMomentRespParam response) {
                dismissProgressDialog();
                Toast.makeText(mContext, R.string.release_success, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String error) {
                dismissProgressDialog();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
