/*
 * Shows a splash advert fetched from the server, then moves on to a screen chosen by the "Type"
 * intent extra. onCreate finds the views, starts the advert request, reads the extra and wires the
 * click handlers. A successful response stores the banners and calls showPic, which loads the
 * first banner's picture and starts a one-second timer. The timer task counts the skip label down
 * and calls jump. Tapping the picture opens the first banner's link page, and skip stops the timer
 * and routes through the same Type values as jump.
 */
package ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.App;
import com.evderen.MainActivity;
import com.evderen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mine.LoginActivity;

import model.req.GetAdvertReqParam;
import model.resp.GetAdvertRespParam;
import model.resp.GetAdvertRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.BaseActivity;
import ui.schoolmotto.LinkBannerActivity;
import ui.schoolmotto.SchoolMatto;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

public class AdvertisementActivity extends BaseActivity {

    /**
     * Banners from the response; only index 0 is read, by the picture click handler and by
     * showPic.
     */
    private ArrayList<GetAdvertRespParamData> list_banner = new ArrayList<>();
    private ImageView imageView;
    /**
     * Destination selector from the launching intent: "12", "3", "4" or empty.
     */
    private String type;
    private TextView tv_skip;
    /**
     * Shared by the countdown task, the skip handler and onDestroy, each of which may cancel it.
     */
    private Timer timer = new Timer();
    /**
     * The task decrements this before displaying it, so starting at 6 it shows 5 on the first
     * tick.
     */
    private int time = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        initViews();
        initData();
        Intent intent = getIntent();
        type = intent.getStringExtra("Type");
        setListener();
    }

    private void setListener() {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first banner is used; a tap before the response arrives, or on an empty
                // list, does nothing.
                if(!list_banner.isEmpty()&&list_banner.get(0).getLinkUrl()!=null&&!"".equals(list_banner.get(0).getLinkUrl())){
                    Intent intent = new Intent(AdvertisementActivity.this, LinkBannerActivity.class);
                    intent.putExtra("linkUrl", list_banner.get(0).getLinkUrl());
                    intent.putExtra("title", list_banner.get(0).getTitle());
                    startActivity(intent);
                }
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timer.cancel();
                // Like jump, a missing "Type" goes to login. An unknown value cancels the timer but
                // leaves the screen open.
                if ("12".equals(type)) {
                    FunctionUtil.redirectActivity(AdvertisementActivity.this, MainActivity.class);
                    finish();
                } else if ("3".equals(type)) {
                    FunctionUtil.redirectActivity(AdvertisementActivity.this, SchoolMatto.class);
                    finish();
                } else if (TextUtils.isEmpty(type) || "4".equals(type)) {
                    FunctionUtil.redirectActivity(AdvertisementActivity.this, LoginActivity.class);
                    finish();
                }
            }
        });

    }

    private void initData() {
        showLoadingDialog();
        // Requests the advert list for this fixed identifier as a GET request run by the base
        // activity; both callbacks close the loading dialog.
        GetAdvertReqParam req = new GetAdvertReqParam("3573db95-248f-4771-9fa5-a4fd3ae78b00");
        FastReqGenerator<GetAdvertRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetAdvertRespParam.class, new FastReqListener<GetAdvertRespParam>() {
            @Override
            public void onSuccess(GetAdvertRespParam response) {
                dismissLoadingDialog();
                // The countdown starts only on success, also with no advert. On failure the screen
                // stays until skip is pressed.
                if (response.data != null) {
                    list_banner.addAll(response.data);
                }
                showPic();
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void showPic() {
        // The image base path comes from preferences, with the image_download_url setting as the
        // default. The picture's relative path is appended directly. With no advert the default
        // picture stays.
        String image_url = (String) SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", getString(R.string.image_download_url));
        if (!list_banner.isEmpty()) {
            ImageLoader.getInstance().displayImage(image_url + list_banner.get(0).getPicUrl(), imageView, App.getCustomImageOptions(R.drawable.default_splash));
        }
        // Zero delay and a 1000 ms period, so the first tick fires at once.
        timer.schedule(task, 0, 1000);
    }

    // Counts down the skip label once per second and leaves the screen when it reaches 1
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer ticks run on the timer's own thread, so the label update and the navigation
            // are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    time--;
                    tv_skip.setText("跳过（"+time+"s)");
                    // Trace from 6: ticks at 0, 1, 2, 3 and 4 seconds give 5, 4, 3, 2 and 1, so
                    // the screen leaves about four seconds after the picture appears.
                    if (time == 1) {
                        // Cancelled before jump so that no further tick runs while the next screen
                        // opens.
                        timer.cancel();
                        jump();
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks after the activity is gone, so the task no longer touches its views or
        // starts another screen.
        timer.cancel();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.iv_advertisement);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
    }

    /**
     * Runs when the countdown ends; an unrecognised Type starts nothing, and the screen stays with
     * the timer already stopped.
     */
    private void jump() {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("12")) {
                FunctionUtil.redirectActivity(this, MainActivity.class);
                finish();
            } else if (type.equals("3")) {
                FunctionUtil.redirectActivity(this, SchoolMatto.class);
                finish();
            } else if (type.equals("4")) {
                FunctionUtil.redirectActivity(this, LoginActivity.class);
                finish();
            }
        } else {
            FunctionUtil.redirectActivity(this, LoginActivity.class);
            finish();
        }
    }
}
