/*
 * Turns vertical drags on a wrapped view into pull-to-refresh gestures. The constructor builds
 * both indicators and asks the subclass for the content view. On down, the start point is saved. A
 * drag begins once the finger passes the touch slop in a direction the mode allows and the
 * subclass reports the content is at that edge. Each move resizes the matching indicator, and up
 * or cancel either starts a refresh or hides the indicator. mRefreshing and mCurrentMode are
 * shared by these steps, and onRefreshComplete must be called before touches are handled again.
 */
package com.jkt.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jkt.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout around a scrolling view that the user pulls past its start or its end to ask for a
 * refresh. Released far enough, the indicator shows its refreshing label and the listener is
 * called until onRefreshComplete. The end indicator sits below the view; the subclass shows the
 * start indicator at the top of its content.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The indicator grows at half the finger's travel: a 300 px drag gives a 150 px indicator.
     */
    private static final float FRICTION = 2f;
    /**
     * Both the height a pull must reach to arm a refresh and the height the indicator keeps while
     * refreshing; at density 2 this is 120 px, so the finger must travel 240 px.
     */
    private static final int REFRESH_HEIGHT_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private Mode mMode = Mode.DISABLED;
    /**
     * Chooses which indicator the pull, release and refreshing steps act on.
     */
    private Mode mCurrentMode = Mode.DISABLED;
    private OnRefreshListener<T> mOnRefreshListener;
    private float mInitialY;
    private boolean mIsBeingDragged;
    /**
     * Set on each move when the indicator reaches mRefreshHeight; read and cleared on release.
     */
    private boolean mReleaseToRefresh;
    /**
     * While true, both touch handlers return false at once, so touches go to the content until
     * onRefreshComplete.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = Math.round(REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
                R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
        mFooterLayout = new LoadingLayout(context, R.string.load_more, R.string.load_to_release,
                R.string.load_loading);
        mRefreshableView = createRefreshableView(context);
        // Height 0 with weight 1 gives the content the space left after the end indicator, which
        // therefore sits just below it.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called from the constructor, once mHeaderLayout exists.
     */
    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // With BOTH, the start indicator is the current one until a pull picks a direction.
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /**
     * The direction of the latest pull (the mode itself, or PULL_FROM_START for BOTH, before any).
     */
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    /**
     * The labels of the start and/or end indicator.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.mLayouts.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.mLayouts.add(mFooterLayout);
        }
        return proxy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a drag starts this returns true, taking the rest of the gesture from the content so
        // that later moves reach onTouchEvent.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached when the content did not take the touch
                mInitialY = event.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event.getY());
                }
                if (mIsBeingDragged) {
                    // The distance is measured from the down point, not from where the drag
                    // started, so the slop travel counts toward the pull.
                    pullTo(event.getY() - mInitialY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                }
                return true;
            default:
                return false;
        }
    }

    private void startDragIfPulled(float y) {
        float diff = y - mInitialY;
        // Small moves are left to the content; with a slop of 16 px, a 10 px move changes nothing.
        if (Math.abs(diff) <= mTouchSlop) {
            return;
        }
        // A downward move (positive diff) starts a pull from the start, and an upward one a pull
        // from the end; if the mode excludes that direction or the content is not at that edge,
        // the drag stays unstarted and the next move tries again.
        if (diff > 0 && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mIsBeingDragged = true;
        } else if (diff < 0 && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mIsBeingDragged = true;
        }
    }

    private void pullTo(float diff) {
        float pulled = mCurrentMode == Mode.PULL_FROM_START ? diff : -diff;
        // Moving back past the down point clamps to height 0. Example: diff -300 while pulling
        // from the end gives pulled 300 and height 150, which arms a refresh when mRefreshHeight
        // is 120.
        int height = Math.round(Math.max(0, pulled) / FRICTION);
        mReleaseToRefresh = height >= mRefreshHeight;
        currentLayout().pull(height, mReleaseToRefresh);
    }

    private void release() {
        // Without a listener, an armed release is treated like a short one and only hides the
        // indicator.
        if (mReleaseToRefresh && mOnRefreshListener != null) {
            mRefreshing = true;
            // The indicator settles at mRefreshHeight before the listener runs and stays there
            // until onRefreshComplete.
            currentLayout().refreshing(mRefreshHeight);
            mOnRefreshListener.onRefresh(this);
        } else {
            currentLayout().reset();
        }
        mReleaseToRefresh = false;
    }

    private LoadingLayout currentLayout() {
        return mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
    }

    /**
     * Indicator row: hidden when idle, as high as the pull while pulling.
     */
    static class LoadingLayout extends TextView {

        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;

        LoadingLayout(Context context, int pullLabel, int releaseLabel, int refreshingLabel) {
            super(context);
            mPullLabel = context.getText(pullLabel);
            mReleaseLabel = context.getText(releaseLabel);
            mRefreshingLabel = context.getText(refreshingLabel);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void pull(int height, boolean release) {
            setText(release ? mReleaseLabel : mPullLabel);
            setHeight(height);
            setVisibility(VISIBLE);
        }

        void refreshing(int height) {
            setText(mRefreshingLabel);
            setHeight(height);
        }

        /**
         * Only hides the row; the next pull sets text and height again.
         */
        void reset() {
            setVisibility(GONE);
        }
    }

    /**
     * Sets a label on each indicator it was made for.
     */
    public static class LoadingLayoutProxy {

        /**
         * Filled by getLoadingLayoutProxy; setting a label only changes the stored text, which
         * appears at the next pull or refreshing call.
         */
        private final List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>();

        public void setPullLabel(CharSequence label) {
            for (LoadingLayout layout : mLayouts) {
                layout.mPullLabel = label;
            }
        }

        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout layout : mLayouts) {
                layout.mReleaseLabel = label;
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : mLayouts) {
                layout.mRefreshingLabel = label;
            }
        }
    }
}
