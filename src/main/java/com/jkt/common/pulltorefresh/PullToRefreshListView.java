/*
 * Pull-to-refresh on a ListView: the start indicator lives in a header row of the list and the end
 * indicator sits below it. The two readiness checks use the visible rows to decide whether the
 * list is scrolled to its top or to its bottom.
 */
package com.jkt.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The list's first row is the (not clickable) start indicator, so the
 * adapter's items sit at positions 1.. in item clicks.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        FrameLayout headerRow = new FrameLayout(context);
        headerRow.addView(mHeaderLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added as not selectable and with no data object, this row takes list position 0.
        listView.addHeaderView(headerRow, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            // A missing or empty adapter counts as ready at both edges, so an empty list can still
            // be pulled.
            return true;
        }
        // the start indicator row is empty when idle, so the first item may be the top row
        if (listView.getFirstVisiblePosition() <= 1) {
            View firstChild = listView.getChildAt(0);
            // A top of 0 or more means the first shown row is not scrolled partly off the screen.
            return firstChild != null && firstChild.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastVisible = listView.getLastVisiblePosition();
        // On a list with a header, getAdapter() returns the wrapping adapter, which counts the
        // header row, so getCount() - 1 is the last list position.
        if (lastVisible >= adapter.getCount() - 1) {
            // The child index is the position minus the first visible position: first 3 and last 9
            // give child 6, whose bottom must lie within the list's height.
            View lastChild = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
            return lastChild != null && lastChild.getBottom() <= listView.getHeight();
        }
        return false;
    }
}
