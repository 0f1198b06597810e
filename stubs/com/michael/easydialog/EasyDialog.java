/*
 * Builds a translucent full-screen Dialog whose content frame is placed by show from the attached
 * view's screen position: above it when gravity is 0, otherwise below it, and, unless matchParent
 * is set, centred on it horizontally but clamped between the side margins. The setters only store
 * values, so placement takes effect at show.
 */
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the EasyDialog library 1.4 (com.michael.easydialog, not served by any registry): a
 * full-screen translucent dialog in the outside colour that shows the given layout on a
 * background of its own, above the attached view (gravity 0, GRAVITY_TOP) or else below it, and
 * centred on it between the side margins. A tap outside the layout dismisses it when asked to.
 */
public class EasyDialog {

    private static final int GRAVITY_TOP = 0;

    private final Dialog dialog;
    private final FrameLayout outside;
    private final FrameLayout content;
    private View attachedView;
    private int gravity;
    private boolean touchOutsideDismiss;
    private boolean matchParent;
    private int marginLeft;
    private int marginRight;

    public EasyDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        outside = new FrameLayout(context);
        content = new FrameLayout(context);
        // Taps on the layout stay there; taps beside it reach the outside area.
        content.setClickable(true);
        content.setBackgroundColor(Color.WHITE);
        outside.addView(content);
        outside.setOnClickListener(v -> {
            if (touchOutsideDismiss) {
                dismiss();
            }
        });
        dialog.setContentView(outside);
    }

    public EasyDialog setLayout(View layout) {
        content.removeAllViews();
        content.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        content.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        outside.setBackgroundColor(color);
        return this;
    }

    public EasyDialog show() {
        DisplayMetrics screen = content.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            if (!matchParent) {
                content.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels - marginLeft - marginRight,
                        View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int left = location[0] + attachedView.getWidth() / 2 - content.getMeasuredWidth() / 2;
                params.leftMargin = Math.max(marginLeft,
                        Math.min(left, screen.widthPixels - marginRight - content.getMeasuredWidth()));
            }
            if (gravity == GRAVITY_TOP) {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = screen.heightPixels - location[1];
            } else {
                params.gravity = Gravity.TOP;
                params.topMargin = location[1] + attachedView.getHeight();
            }
        }
        content.setLayoutParams(params);
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
