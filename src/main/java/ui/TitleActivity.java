/*
 * Activity base that wraps each screen in a shared title bar. onCreate installs a layout holding
 * the title, back button, right-side buttons, a notification badge and a content frame. Every
 * setContentView overload then places the subclass's content inside that frame instead of
 * replacing the whole window. The setters configure the right-side controls and badge, the back
 * button finishes the activity, and onResume and onPause report the screen to the MobclickAgent
 * analytics agent. Pull-to-refresh handling adds storing the list so completePullRefresh can end a
 * refresh.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import util.SharedPreferencesUtil;

public class TitleActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTitleTextView;
    protected ImageView mRightImgBtn;
    protected ImageView mRightImgBtn_two;
    protected TextView mRightTxtImgFirstBtn;
    protected ImageView mRightTxtImgSecondBtn;
    protected ImageView mBackwardbButton;
    protected CircleImageView person_image;
    protected InputMethodManager inputMethodManager;
    private FrameLayout mContentLayout;
    private RelativeLayout titleTipRL;
    private TextView titleTipTXT;
    private PullToRefreshListView plv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is required because this class overrides setContentView to inflate
        // into mContentLayout, which is still null at this point; subclasses then call
        // setContentView after super.onCreate to fill the content frame.
        super.setContentView(R.layout.activity_title);
        // Views must be looked up before setupListener, which attaches a listener to the back
        // button.
        setupViews();
        setupListener();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, marking the start and end of each visible
        // period.
        MobclickAgent.onResume(this);
    }

    protected <T extends View> T getView(int id) {
        // Unchecked cast: a mismatched T fails with ClassCastException where the result is
        // assigned, not here.
        return (T) findViewById(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setupViews() {
        mTitleTextView = (TextView) findViewById(R.id.text_title);
        mBackwardbButton = (ImageView) findViewById(R.id.button_backward);
        person_image = (CircleImageView) findViewById(R.id.person_image);
        mRightImgBtn = (ImageView) findViewById(R.id.image_right);
        mRightImgBtn_two = (ImageView) findViewById(R.id.image_right_two);
        mRightTxtImgFirstBtn = (TextView) findViewById(R.id.text_right_first);
        mRightTxtImgSecondBtn = (ImageView) findViewById(R.id.text_right_second);
        titleTipRL = (RelativeLayout) findViewById(R.id.titleTipRL);
        titleTipTXT = (TextView) findViewById(R.id.titleTipTXT);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
    }

    private void setupListener() {
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取令牌信息
     */
    protected String getAuthToken() {
        // Returns the empty-string default when no token has been saved under auth_token.
        String auth_token = (String) SharedPreferencesUtil.getParam(mContext, "auth_token", "");
        return auth_token;
    }

    protected void showBackwardView(boolean isShow) {
        if (mBackwardbButton != null) {
            if (isShow) {
                mBackwardbButton.setVisibility(View.VISIBLE);
            } else {

                mBackwardbButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        mTitleTextView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setRightTextBtn(int text, View.OnClickListener listener) {
        mRightTxtImgFirstBtn.setVisibility(View.VISIBLE);
        mRightTxtImgFirstBtn.setText(text);
        mRightTxtImgFirstBtn.setOnClickListener(listener);
    }

    public void setRightTextBtn(int visible) {
        mRightTxtImgFirstBtn.setVisibility(visible);
    }

    protected void setRightOperateBtn(int drawable, View.OnClickListener listener) {
        // This overload always shows the button; the three-argument one below lets the caller pick
        // the visibility.
        mRightImgBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setImageResource(drawable);
        mRightImgBtn.setOnClickListener(listener);
    }

    protected void setRightOperateBtn(int visible, int drawable, View.OnClickListener listener) {
        mRightImgBtn.setVisibility(visible);
        mRightImgBtn.setImageResource(drawable);
        mRightImgBtn.setOnClickListener(listener);
    }

    protected void setRightTipBtn(int visible, int num, View.OnClickListener listener) {
        titleTipRL.setVisibility(visible);
        // A count of 3 shows "3" on the badge; zero or a negative count hides the badge text while
        // titleTipRL keeps the visibility passed in.
        if (num > 0) {
            titleTipTXT.setText(String.valueOf(num));
            titleTipTXT.setVisibility(View.VISIBLE);
        } else {
            titleTipTXT.setVisibility(View.GONE);
        }
        // A null listener leaves any earlier click listener in place.
        if (listener != null) {
            titleTipRL.setOnClickListener(listener);
        }
    }

    protected void setRightOperateBtn(int drawableFirst, int drawableSecond, View.OnClickListener listener1, View.OnClickListener listener2) {
        mRightTxtImgFirstBtn.setVisibility(View.VISIBLE);
        // The second button is hidden here but still receives listener2, which responds once the
        // button is made visible.
        mRightTxtImgSecondBtn.setVisibility(View.GONE);
        // drawableFirst goes to the left side of the first button; the zeros clear the other three
        // sides.
        mRightTxtImgFirstBtn.setCompoundDrawablesWithIntrinsicBounds(drawableFirst, 0, 0, 0);
        mRightTxtImgFirstBtn.setOnClickListener(listener1);
        mRightTxtImgSecondBtn.setOnClickListener(listener2);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first keeps a single content view in the frame when content is set again.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        // onContentChanged is called to keep the callback that a plain Activity.setContentView
        // would trigger.
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    /**
     * 完成下拉刷新
     */
    public void completePullRefresh() {
        if (plv != null) {
            plv.onRefreshComplete();
        }
    }

    /**
     * 下拉刷新控件初始化
     */
    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        // Stored so completePullRefresh can end the refresh later.
        this.plv = plv;
        super.initPullToRefreshListView(plv);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
        onContentChanged();
    }

    /**
     * 刷新通知条数
     */
    public void refreshNotifyNum(int num) {
        // A count of 5 shows "5"; zero or less hides the badge and resets its text to "0".
        if (num > 0) {
            titleTipTXT.setVisibility(View.VISIBLE);
            titleTipTXT.setText(num + "");
        } else {
            titleTipTXT.setVisibility(View.GONE);
            titleTipTXT.setText("0");
        }
    }

    @Override
    public void onClick(View view) {

    }

    //隐藏软键盘
    protected void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN. A focused view is
        // needed because its window token identifies the window to hide the keyboard from.
        // HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
