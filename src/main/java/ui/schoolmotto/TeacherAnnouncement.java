/*
 * Shows announcements in a two-page ViewPager with a two-tab header that stays in step with the
 * pager in both directions: a tab click moves the pager, and a swipe recolours the tabs. On entry
 * it clears the pushed notifications whose ids come in the intent and resets the stored
 * "TeacherAnnouncement" counter. The title bar's plus button opens ReleaseAnnouncement for a
 * result. When that result is OK, it may show a points popup that closes itself, then reloads the
 * teacher fragment from page 1 and moves the pager to index 1.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evderen.App;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ui.TitleActivity;
import ui.schoolmotto.adapter.OderViewPagerAdapter;

import util.SharedPreferencesUtil;

public class TeacherAnnouncement extends TitleActivity implements
        ViewPager.OnPageChangeListener
{

    private TextView tv_outpatient_appoint, tv_phone_counseling;
    private RelativeLayout rl_outpatient_appoint, rl_phone_counseling;
    private View view1, view2;
    private ViewPager viewpager;
    private ArrayList<Fragment> arraylist;
    private OderViewPagerAdapter adapter;
    /**
     * Colour for the unselected tab label; the selected one is black (see changebg).
     */
    private static final int BG_COLOR = Color.rgb(122, 122, 122);
    private SchoolAnnouncementFragment schoolAnnouncementFragment;
    private TeacherAnnouncementFragment teacherAnnouncementFragment;
    private LinearLayout headLL;
    /**
     * Passed to startActivityForResult by the plus button and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_ANNOUNCEMENT_ADD = 1999;
    /**
     * Points from the last OK result of ReleaseAnnouncement; any non-zero value makes the popup
     * show.
     */
    private int point;
    private PopupWindow popupWindow;
    private Timer timer;
    private ArrayList<String> list_TeacherAnnouncement = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.school_announcement);
        list_TeacherAnnouncement = getIntent().getStringArrayListExtra("TeacherAnnouncement");
        // Clearing only runs when the stored counter is non-zero and the intent carried at least
        // one id. The cast needs the stored value to be an Integer.
        if ((int)SharedPreferencesUtil.getParam(mContext,"TeacherAnnouncement",0) != 0&&list_TeacherAnnouncement!=null&&list_TeacherAnnouncement.size()!=0){
            for ( int i = 0; i < list_TeacherAnnouncement.size() ; i++ ){
                // Each entry is parsed with Integer.valueOf, so it must be a decimal integer
                // string or a NumberFormatException is thrown.
                JPushInterface.clearNotificationById(App.getInstance().getContext(), Integer.valueOf(list_TeacherAnnouncement.get(i)));
            }
        }
        // The counter is reset on every entry, even when nothing was cleared above.
        SharedPreferencesUtil.setParam(mContext,"TeacherAnnouncement",0);

        setRightOperateBtn(R.drawable.plus, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivityForResult(new Intent(TeacherAnnouncement.this, ReleaseAnnouncement.class), REQUEST_CODE_ANNOUNCEMENT_ADD);
            }
        });

        setContentView(R.layout.teacher_announcement);
        initView();
        intListener();
    }

    private void initView()
    {
        headLL = getView(R.id.headLL);
        view1 = getView(R.id.view1);
        view2 = getView(R.id.view2);
        tv_outpatient_appoint = getView(R.id.tv_outpatient_appoint);
        tv_phone_counseling = getView(R.id.tv_phone_counseling);
        rl_outpatient_appoint = getView(R.id.rl_outpatient_appoint);
        rl_phone_counseling = getView(R.id.rl_phone_counseling);
        viewpager = getView(R.id.content_viewpager);

        schoolAnnouncementFragment = new SchoolAnnouncementFragment();
        teacherAnnouncementFragment = new TeacherAnnouncementFragment();
        arraylist = new ArrayList<Fragment>();
        // A missing "type" counts as 1. Type 3 hides the tab header and leaves out the school
        // fragment, so the pager holds only the teacher fragment, at index 0.
        int userType = (Integer) SharedPreferencesUtil.getParam(mContext, "type", 1);
        if (userType != 3)
        {
            headLL.setVisibility(View.VISIBLE);
            arraylist.add(schoolAnnouncementFragment);
        } else {
            headLL.setVisibility(View.GONE);
        }

        // The teacher fragment is always added last: it is index 1 when two pages exist and index
        // 0 otherwise.
        arraylist.add(teacherAnnouncementFragment);
        adapter = new OderViewPagerAdapter(getSupportFragmentManager(), arraylist);
        viewpager.setAdapter(adapter);

        viewpager.setCurrentItem(0);
        // Highlights the first tab so the header matches item 0.
        changebg(R.id.rl_outpatient_appoint);
    }

    private void intListener()
    {
        // Both tab rows are handled by onClick below.
        rl_outpatient_appoint.setOnClickListener(this);
        rl_phone_counseling.setOnClickListener(this);

        viewpager.setOnPageChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_ANNOUNCEMENT_ADD:
                    if (data != null)
                    {
                        // If data is null, point keeps whatever it held from an earlier result.
                        point = data.getIntExtra("point", data.getIntExtra("point", 0));
                    }
                    if (point != 0)
                    {
                        initpopuwindow();
                    }
                    // Reloads from page 1 so the newly released announcement appears.
                    teacherAnnouncementFragment.initData(PullToRefreshBase.Mode.PULL_FROM_START);
                    viewpager.setCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * Builds a full-screen, focusable popup showing the points earned and anchors it below headLL.
     * A touch on it dismisses it, and a one-shot Timer dismisses it after 3000 ms. Both paths use
     * the popupWindow field, so the touch path sets it to null so the timer path skips it.
     */
    private void initpopuwindow()
    {
        View popu_view = LayoutInflater.from(this).inflate(
                R.layout.item_jifen, null);
        TextView tv_jifen = (TextView) popu_view.findViewById(R.id.jifen);
        tv_jifen.setText("发布公告成功，恭喜您获得" + point + "积分！");
        popupWindow = new PopupWindow(popu_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        // Colour 0 is fully transparent in ARGB, so the popup has no visible background of its
        // own.
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        popu_view.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (popupWindow != null && popupWindow.isShowing())
                {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returns false, so the touch is not consumed after dismissing.
                return false;
            }
        });

        popupWindow.showAsDropDown(headLL);
        timer = new Timer();
        TimerTask task = new TimerTask()
        {

            @Override
            public void run()
            {
                // The Timer fires on its own background thread; the dismissal is posted to the UI
                // thread because the popup belongs to it.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // May already be null if a touch dismissed the popup first.
                        if (popupWindow != null)
                        {
                            popupWindow.dismiss();
                        }
                        if (timer != null)
                        {
                            // Cancelling ends the timer thread once its single task has run.
                            timer.cancel();
                        }
                    }
                });

            }
        };
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (timer != null)
        {
            // Stops a pending dismissal from running after the activity is destroyed.
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_outpatient_appoint:
                changebg(R.id.rl_outpatient_appoint);
                viewpager.setCurrentItem(0);
                break;
            case R.id.rl_phone_counseling:
                changebg(R.id.rl_phone_counseling);
                viewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Takes a tab row id: that tab's label turns black and the other turns grey. view1 is shown
     * for the first tab; any other id shows view2.
     */
    private void changebg(int id)
    {
        //修改字体颜色
        tv_outpatient_appoint
                .setTextColor(id == R.id.rl_outpatient_appoint ? Color.BLACK
                        : BG_COLOR);
        tv_phone_counseling
                .setTextColor(id == R.id.rl_phone_counseling ? Color.BLACK
                        : BG_COLOR);

        //切换指示条显示
        if (id == R.id.rl_outpatient_appoint)
        {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
        } else
        {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by OnPageChangeListener; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Required by OnPageChangeListener; scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the header in step when the user swipes; positions other than 0 and 1 change
        // nothing.
        switch (position)
        {
            case 0:
                changebg(R.id.rl_outpatient_appoint);
                break;
            case 1:
                changebg(R.id.rl_phone_counseling);
                break;
        }
    }

}
