/*
 * Holds the list, the selected index and mMoveLen, which is the drag offset in pixels from the
 * resting position. Touch moves update the offset and step the index each time the offset passes
 * half a row, which keeps the offset within about half a row. onDraw places the rows relative to
 * the middle plus that offset, so the text follows the finger. Release or cancel resets the offset
 * and calls performSelect, which setSelected also reaches.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected string is drawn large in the middle, its neighbours smaller and
 * fainter above and below. Dragging moves through the strings; on release the one in the middle
 * is reported to the listener.
 */
public class PickerView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final float ITEM_HEIGHT_DP = 40;
    private static final float MAX_TEXT_SP = 22;
    private static final float MIN_TEXT_SP = 14;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are converted from dp and sp once, so rows and text scale with the screen
     * density and the font setting.
     */
    private final float mItemHeight;
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private List<String> mDataList = new ArrayList<String>();
    private int mCurrentSelected;
    private float mMoveLen;
    private float mLastY;
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, metrics);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SP, metrics);
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SP, metrics);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    /**
     * Replaces the list without reporting a selection; the listener hears of the first string only
     * on the next release or setSelected call.
     */
    public void setData(List<String> data) {
        mDataList = data;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Shows the string at index as selected and reports it, as a pick by the user would.
     */
    public void setSelected(int index) {
        // The index is not checked, and performSelect reads it from the list, so it must lie
        // within the list's bounds.
        mCurrentSelected = index;
        mMoveLen = 0;
        invalidate();
        performSelect();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private void performSelect() {
        if (mSelectListener != null) {
            // The list must hold mCurrentSelected; touch handling returns early on an empty list,
            // but setSelected does not.
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to five rows of 40 dp, for example 200 px at density 1; resolveSize
        // lets an exact or smaller parent limit win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + mMoveLen;
        // Draws up to three rows on either side of the selection, for example indices 1 to 7 when
        // index 4 is selected, so rows sliding in from the edges during a drag are already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, mCurrentSelected - half);
             i <= Math.min(mDataList.size() - 1, mCurrentSelected + half); i++) {
            float y = centerY + (i - mCurrentSelected) * mItemHeight;
            // text shrinks and fades with its distance from the middle
            float scale = Math.max(0, 1 - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            // In a 200 px view, a row 100 px from the middle has scale 0 and draws at the minimum
            // size with alpha 80; the middle row has scale 1 and draws with alpha 255.
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha(Math.round(80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The baseline is moved by half of ascent plus descent, so the text is centred
            // vertically on y.
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            // Returning false on an empty list leaves the gesture to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag, so vertical moves keep
                // reaching this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // a drag of half a row moves the selection one string on
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    // For example, with 40 px rows, a 25 px downward drag selects the previous
                    // string and leaves mMoveLen at -15, so the text stays under the finger. At
                    // the first or last string, the offset just keeps growing.
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset snaps back to zero on release, so the view jumps to rest without
                // animating.
                mMoveLen = 0;
                invalidate();
                performSelect();
                break;
            default:
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
