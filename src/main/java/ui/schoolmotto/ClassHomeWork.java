/*
 * Lists the class homework this user has sent, ten per page, in a pull-to-refresh list, and opens
 * a detail screen for a tapped row. initData and initDataReturn both map the pull mode onto the
 * shared page counter and send a GET request. On success they fill the shared list that the
 * adapter draws from, then switch between the list and an empty-state text. The plus button opens
 * ReleaseHomeWork for a result. A RESULT_OK reply reloads page one and, when it carries nonzero
 * points, shows a full-screen popup that closes on touch or after three seconds.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshBase.Mode;
import com.jkt.common.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.req.GetSendedClassHomeWorkReqParam;
import model.resp.GetSendedClassHomeWorkRespParam;
import model.resp.GetSendedClassHomeWorkRespParamData;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.adapter.ClassHomeWorkAdapter;

import util.FunctionUtil;

/**
 * @see:班级作业首页
 */
public class ClassHomeWork extends TitleActivity {
    private PullToRefreshListView listView_class_homework;
    private TextView no_homework;
    private List<GetSendedClassHomeWorkRespParamData> list = new ArrayList<>();
    private ClassHomeWorkAdapter adapter;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the plus
     * button uses REQUEST_CODE_TEACHER_ADD.
     */
    public static final int REQUEST_CODE_TEACHER_ADD = 1992;
    public static final int REQUEST_CODE_TEACHER_EDIT = 9999;
    /**
     * Page number of the last page requested: 1 after a refresh, one higher after each pull from
     * the end.
     */
    int page = 1;
    /**
     * Anchor view that the points popup drops down from.
     */
    private View line_view;
    /**
     * Points read from the add result; a nonzero value triggers the popup.
     */
    private int point = 0;
    private PopupWindow popupWindow;
    /**
     * Drives the popup's one-shot auto-dismiss; it is replaced each time the popup is shown and
     * cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("班级作业");
        setContentView(R.layout.activity_class_homework);
        // The plus button starts ReleaseHomeWork with REQUEST_CODE_TEACHER_ADD, so its answer
        // comes back through onActivityResult.
        setRightOperateBtn(R.drawable.plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassHomeWork.this, ReleaseHomeWork.class);
                startActivityForResult(intent, REQUEST_CODE_TEACHER_ADD);
            }
        });

        setViews();
        initListener();
        initPullToRefreshListView(listView_class_homework);
        initData(Mode.PULL_FROM_START);
        // The adapter wraps the same list instance that the request callbacks clear and fill, so
        // the callbacks only call notifyDataSetChanged instead of building a new adapter.
        adapter = new ClassHomeWorkAdapter(this, this, list);
        listView_class_homework.setAdapter(adapter);
    }

    private void initListener() {
        listView_class_homework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of list indices (position 1 shows list.get(0)), so each
                // lookup reads list.get(position - 1).
                Intent intent = new Intent(ClassHomeWork.this, GetClassHomeWorkDetail.class);
                intent.putExtra("title", list.get(position - 1).getTitle());
                intent.putExtra("message", list.get(position - 1).getMessage());
                intent.putExtra("data", "" + FunctionUtil.getDateToString3(list.get(position - 1).getCreatedTime()));
                intent.putExtra("pictures", list.get(position - 1).getPictures());
                // First and last name are joined with no separator between them.
                intent.putExtra("name", list.get(position - 1).getSendUserFirstname() + list.get(position - 1).getSendUserLastname());
                intent.putExtra("uuid", list.get(position - 1).getUuid());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取服务器数据
     * @param currentMode
     */
    private void initData(final Mode currentMode) {
        // Maps the pull mode onto page. PULL_FROM_START resets it to 1, and PULL_FROM_END advances
        // it by one (page 2 becomes 3). Any other mode resends the current page.
        if (currentMode == Mode.PULL_FROM_START) {
            page = 1;
        } else if (currentMode == Mode.PULL_FROM_END) {
            page++;
        }

        showLoadingDialog();
        // Asks for 10 rows of the chosen page.
        GetSendedClassHomeWorkReqParam req = new GetSendedClassHomeWorkReqParam(10L,page);
        FastReqGenerator<GetSendedClassHomeWorkRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetSendedClassHomeWorkRespParam.class, new FastReqListener<GetSendedClassHomeWorkRespParam>() {
            @Override
            public void onSuccess(GetSendedClassHomeWorkRespParam response) {
                dismissLoadingDialog();
                listView_class_homework.onRefreshComplete();
                // Any mode other than pull from end starts from an empty list, so a refresh
                // replaces the rows and a pull from end appends to them; a failed request keeps
                // the rows shown.
                if ((currentMode != Mode.PULL_FROM_END)) {
                    list.clear();
                }
                list.addAll(response.data);
                adapter.notifyDataSetChanged();
                // If the list is empty after the update, the list view is hidden and the
                // no-homework text is shown; otherwise the reverse.
                if (list.size() == 0) {
                    listView_class_homework.setVisibility(View.GONE);
                    no_homework.setVisibility(View.VISIBLE);
                } else {
                    no_homework.setVisibility(View.GONE);
                    listView_class_homework.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                listView_class_homework.onRefreshComplete();
                // The page that failed is asked for again by the next pull from end.
                if (currentMode == Mode.PULL_FROM_END) {
                    page--;
                }
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * 下拉操作调用方法
     */
    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        // The base setup runs first. The listener then routes each pull to initData with the
        // pull's direction, which decides whether page resets or advances.
        super.initPullToRefreshListView(plv);
        listView_class_homework.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }

    private void setViews() {
        listView_class_homework = (PullToRefreshListView) findViewById(R.id.listview_class_homework);
        no_homework = (TextView) findViewById(R.id.no_homework);
        line_view = findViewById(R.id.line_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers reload anything; a cancelled screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TEACHER_ADD:
                    // 新增班级作业
                    if (data != null) {
                        // When data is null, point keeps whatever value an earlier result left in
                        // it.
                        point = data.getIntExtra("point", 0);
                    }
                    initDataReturn(Mode.PULL_FROM_START);
                    if(point != 0){
                        initpopuwindow();
                    }
                    break;
                // An edit result reloads page one through initData and shows no popup.
                case REQUEST_CODE_TEACHER_EDIT:
                    // 编辑班级作业
                    initData(Mode.PULL_FROM_START);
                    break;
                default:
                    break;
            }

        }
    }

    private void initpopuwindow() {
        View popu_view = LayoutInflater.from(ClassHomeWork.this).inflate(
                R.layout.item_jifen, null);
        TextView tv_jifen = (TextView) popu_view.findViewById(R.id.jifen);
        tv_jifen.setText("发布作业成功，恭喜您获得"+point+"积分！");
        // The popup fills the screen and takes focus, so the first touch anywhere reaches
        // popu_view's listener.
        popupWindow = new PopupWindow(popu_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 设置popupWindow可获取焦点
        popupWindow.setFocusable(true);
        // 设置popupWindow背景透明
        popupWindow.setBackgroundDrawable(new PaintDrawable(0));
        // A touch dismisses the popup and clears the field; returning false leaves the event
        // unconsumed.
        popu_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.showAsDropDown(line_view);
        // 设置popupWindow3秒钟后自动消失
        timer = new Timer();
        // Timer tasks run on a background thread, so the dismissal is posted to the UI thread. If
        // a touch already cleared popupWindow, the null check skips the dismiss. Cancelling the
        // timer afterwards ends its thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                });
            }
        };
        // Fires once, 3000 ms after the popup is shown.
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending auto-dismiss from running once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Same request and list handling as initData, reached from the add result. Its failure path
     * does not roll page back, and with PULL_FROM_START page is 1 either way.
     */
    private void initDataReturn(final Mode currentMode) {
        if (currentMode == Mode.PULL_FROM_START) {
            page = 1;
        } else if (currentMode == Mode.PULL_FROM_END) {
            page++;
        }

        showLoadingDialog();
        GetSendedClassHomeWorkReqParam req = new GetSendedClassHomeWorkReqParam(10L,page);
        FastReqGenerator<GetSendedClassHomeWorkRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(req, GetSendedClassHomeWorkRespParam.class, new FastReqListener<GetSendedClassHomeWorkRespParam>() {
            @Override
            public void onSuccess(GetSendedClassHomeWorkRespParam response) {
                dismissLoadingDialog();
                listView_class_homework.onRefreshComplete();
                if ((currentMode != Mode.PULL_FROM_END)) {
                    list.clear();
                }
                list.addAll(response.data);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    listView_class_homework.setVisibility(View.GONE);
                    no_homework.setVisibility(View.VISIBLE);
                } else {
                    no_homework.setVisibility(View.GONE);
                    listView_class_homework.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                listView_class_homework.onRefreshComplete();
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }
}
