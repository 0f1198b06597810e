/*
 * Shows a titled screen holding a pull-to-refresh list backed by AlarmAdapter; initView attaches
 * the adapter once, and no listeners are registered.
 */
package ui.set;

import android.os.Bundle;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import ui.TitleActivity;
import ui.set.adapter.AlarmAdapter;

public class Alarm extends TitleActivity {

    private PullToRefreshListView listview_dormancy_time;
    private AlarmAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alarm);
        setContentView(R.layout.set_dormamcy_time);
        initView();
        initListener();
    }

    /**
     * Must run after setContentView, because getView looks up views in the inflated layout.
     */
    private void initView() {

        listview_dormancy_time = getView(R.id.listview_dormancy_time);
        adapter = new AlarmAdapter(this);
        listview_dormancy_time.setAdapter(adapter);
    }


    private void initListener() {
    }
}
