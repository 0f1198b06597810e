/*
 * Sends the number typed in the single teacher field as a forgotten-password request. On success
 * it toasts that an SMS was sent and starts SetPassword with that number in the "phone" extra; on
 * failure it toasts the error text. handleNecessaryOption binds the field and button from
 * teacher_password_find, and onActivityCreated attaches the listener afterwards, so the listener
 * depends on that binding. The flow matches the parent recovery screen except that only one number
 * is read.
 */
package mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evderen.R;
import com.umeng.analytics.MobclickAgent;

import model.req.ForgetPasswordReqParam;
import model.resp.ForgetPasswordRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.BaseFragment;

import util.FunctionUtil;

/**
 * Fragment for the teacher's password recovery: the code is asked for the teacher number, which is
 * passed to SetPassword.
 */
public class TeacherPasswordFindFragment extends BaseFragment {
    private EditText et_teacher_number;

    private Button btn_getCode;

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_password_find;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on btn_getCode having been assigned in handleNecessaryOption beforehand;
        // otherwise setOnClickListener would throw a NullPointerException.
        initListener();
    }

    private void initListener(){
        btn_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is asked for the entered number, which SetPassword then resets.
                final String phone = et_teacher_number.getText().toString();
                FastReqGenerator<ForgetPasswordRespParam> mgr = new FastReqGenerator<ForgetPasswordRespParam>();
                // The number is sent as entered, with no emptiness check here. The final local is
                // captured by the callback, so SetPassword receives the same value that was sent.
                executeRequest(mgr.genPostRequest(new ForgetPasswordReqParam(phone), ForgetPasswordRespParam.class, new FastReqListener<ForgetPasswordRespParam>() {
                    @Override
                    public void onSuccess(ForgetPasswordRespParam response) {
                        FunctionUtil.showToast(getActivity(), "短信已发送，请注意查看");
                        startActivity(new Intent(getActivity(), SetPassword.class).putExtra("phone", phone));
                    }

                    @Override
                    public void onFail(String error) {
                        FunctionUtil.showToast(getActivity(), error);
                    }
                }));
            }
        });

    }

    @Override
    protected void handleNecessaryOption(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        et_teacher_number = (EditText)view.findViewById(R.id.teacher_number);
        btn_getCode = (Button)view.findViewById(R.id.get_code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name so the analytics
        // library can pair the two calls into one visit.
        MobclickAgent.onPageStart("TeacherPasswordFindFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeacherPasswordFindFragment");
    }

}
