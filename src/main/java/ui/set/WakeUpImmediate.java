/*
 * Single-button screen that sends a wake-up GET request and reports the result by toast; the
 * response data and any failure text are also written to the log. The instructions button opens a
 * popup that is given the screen's container view.
 */
package ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evderen.R;
import com.orhanobut.logger.Logger;

import model.req.WakeupReqParam;
import model.resp.WakeupRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;

import view.DownOptionPopupWindow;

public class WakeUpImmediate extends TitleActivity {
    private Button btn_week_up;
    /**
     * The same container is handed to the instructions popup each time it opens.
     */
    private FrameLayout container ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wake_up_immediate);
        setRightTextBtn(R.string.instructions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is set on the shared popup before it is shown.
                DownOptionPopupWindow.getInstance().containerView(container).instructionsopupWindow1(mContext, mRightTxtImgFirstBtn, getResources().getString(R.string.immediatel_wake));
            }
        });
        setContentView(R.layout.wake_up_immediate);
        initView();
        initListener();
    }

    private void initView() {
        container = (FrameLayout)findViewById(R.id.container);
        // Starts the container's foreground drawable fully transparent.
        container.getForeground().setAlpha( 0);
        btn_week_up = getView(R.id.btn_week_up);
    }

    private void initListener() {

        btn_week_up.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_week_up:
                wakeUp();
                break;
        }
    }
    /**
     * The request carries no fields, and each tap sends a new request.
     */
    private void wakeUp() {
        WakeupReqParam wakeupReqParam = new WakeupReqParam();
        FastReqGenerator<WakeupRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(wakeupReqParam, WakeupRespParam.class, new FastReqListener<WakeupRespParam>() {

            @Override
            public void onSuccess(WakeupRespParam response) {
                Logger.d("onSuccess--->" + response.data);
                Toast.makeText(mContext, R.string.week_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String error) {
                Logger.d("onFail--->" + error);
                // The failure text from the request layer goes straight into the toast.
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }
}
