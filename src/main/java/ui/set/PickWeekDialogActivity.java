/*
 * Lets the user tick days of the week and returns the chosen days to the caller as 1-based
 * numbers. The adapter keeps the ticked state by position, 0 to 6 for Monday to Sunday. The
 * title-bar button toggles all the days, and initData ticks the days passed in by the caller. The
 * confirm button reads the ticks back and finishes with RESULT_OK.
 */
package ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.TitleActivity;
import ui.set.adapter.PickWeekDialogAdapter;

import util.FunctionUtil;

public class PickWeekDialogActivity extends TitleActivity {

    /** adapter */
    private PickWeekDialogAdapter adapter;
    /** 列表 */
    private ListView listView;
    /** button */
    private Button btn_sure;
    /** list */
    private String[] weeks = {
            "星期一","星期二","星期三","星期四","星期五","星期六","星期日"
    };
    
    private int checkNum;
    private List<String> list_week = new ArrayList<String>();
    private ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_week_dialog);
        setRightTextBtn(R.string.all_choose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the ticked days. If all seven are ticked, every tick is cleared;
                // otherwise every day is ticked, so with three ticked one tap ticks all seven.
                checkNum = 0;
                for (int i = 0; i < list_week.size(); i++) {
                    if (adapter.getIsSelected().get(i)) {
                        checkNum++;// 记录选中条目数量
                    }
                }
                if (checkNum == list_week.size()) {// 数量等于list的size，全部设为false
                    for (int i = 0; i < list_week.size(); i++) {
                        adapter.getIsSelected().put(i, false);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    for (int i = 0; i < list_week.size(); i++) {// 数量不等于list的size，全部设为true
                        adapter.getIsSelected().put(i, true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        setTitle("请选择星期");
        setViews();
        setListener();
        // setViews must run first because it replaces list_week with the seven day names and the
        // adapter is built on that list; built earlier, the adapter would get the empty initial
        // list.
        adapter = new PickWeekDialogAdapter(this, list_week);
        listView.setAdapter(adapter);
        initData();
    }
    
    /**
     * 这里是针对选择时间进来时候如果有值显示选择框
     */
    private void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("selectedWeek"))) {
            //返回数据进来判定
            String selected_week = FunctionUtil.removeLine(getIntent().getStringExtra("selectedWeek"));
            // Each character left after FunctionUtil.removeLine must be a digit from 1 to 7, since
            // it becomes position digit minus 1. For "135", Monday, Wednesday and Friday get
            // ticked; a non-digit makes Integer.parseInt throw.
            for (int i = 0; i < selected_week.length(); i++) {
                String weekStr = String.valueOf(selected_week.charAt(i));
                int position = Integer.parseInt(weekStr) -1 ;
                adapter.getIsSelected().put(position, true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setListener() {
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the 1-based number of each ticked day as a string, so ticking Monday
                // and Sunday gives "1" and "7", returned under the key listWeek.
                for (int i = 0; i < list_week.size(); i++) {
                    if (adapter.getIsSelected().get(i)) {
                        list.add("" + (i+1));
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("listWeek", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setViews() {
        listView = (ListView) findViewById(R.id.listView_week);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        // Arrays.asList gives a fixed-size list backed by weeks, so adding to or removing from
        // list_week would throw.
        list_week = Arrays.asList(weeks);
    }
}
