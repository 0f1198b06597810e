/*
 * Lists moments page by page in a pull-to-refresh list and lets the user comment, reply, delete
 * and share through callbacks from the list's rows. Every page fetched so far is kept in one list,
 * which is handed to the adapter again after each load or delete. A row opens the comment bar and
 * stores the target moment, type and token in fields, and sendComment later reads them to build
 * its request. Publishing happens in ReleaseMoment, and a RESULT_OK from it reloads from the first
 * page.
 */
package ui.schoolmotto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.req.AddCommentForMomentReqParam;
import model.req.DeleteMomentReqParam;
import model.req.GetMomentListReqParam;
import model.resp.AddCommentForMomentRespParam;
import model.resp.BaseRespParam;
import model.resp.GetMomentListRespParam;
import model.resp.WonderfulObject;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.adapter.MomentListAdapter;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 精彩瞬间：动态列表（点赞、评论和回复、删除、分享由列表行通过 EditMomentListener 交给本页），右上角发布新动态
 */
public class MomentActivity extends TitleActivity {
    /**
     * Request code for ReleaseMoment, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_MOMENT_ADD = 1993;
    private PullToRefreshListView listview_moment;
    private TextView no_moment;
    private LinearLayout ll_comment;
    private EditText et_comment;
    private MomentListAdapter adapter;
    /**
     * Every moment loaded so far, across pages, in the order received.
     */
    private List<WonderfulObject> list = new ArrayList<>();
    /**
     * Last page requested; each request asks for 10 items.
     */
    private int page = 1;
    /**
     * 正在评论的动态、评论类型（"0"评论动态，"1"回复评论）和被回复人的token
     */
    private String commentUuid, commentType, commentToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.moment);
        setContentView(R.layout.activity_moment);
        // The publish screen is opened for a result so that a new moment leads to a reload.
        setRightOperateBtn(R.drawable.plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MomentActivity.this, ReleaseMoment.class), REQUEST_CODE_MOMENT_ADD);
            }
        });
        listview_moment = getView(R.id.listview_moment);
        no_moment = getView(R.id.no_moment);
        ll_comment = getView(R.id.ll_comment);
        et_comment = getView(R.id.et_comment);
        getView(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        adapter = new MomentListAdapter(this);
        // Rows call back here. addComment only records the target and shows the bar; the request
        // is sent when send is tapped.
        adapter.setListener(new EditMomentListener() {
            @Override
            public void finishLayout() {
                hideCommentBar();
            }

            @Override
            public void OpenShare(String path, String uuid) {
                share(path, uuid);
            }

            @Override
            public void addComment(String uuid, String type, String userToken) {
                commentUuid = uuid;
                commentType = type;
                commentToken = userToken;
                // Type "1" is a reply and gets the reply hint; any other type gets the comment
                // hint.
                et_comment.setHint("1".equals(type) ? R.string.schoolmsg_reply_hint : R.string.schoolmsg_comment_hint);
                ll_comment.setVisibility(View.VISIBLE);
                et_comment.requestFocus();
            }

            @Override
            public void deleteItem(String uuid) {
                deleteMoment(uuid);
            }
        });
        listview_moment.setAdapter(adapter);
        initPullToRefreshListView(listview_moment);
        // The loading dialog appears only for the first load; pulls use the list's own indicator,
        // and both are dismissed in either callback.
        showLoadingDialog();
        initData(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        super.initPullToRefreshListView(plv);
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(refreshView.getCurrentMode());
            }
        });
    }

    /**
     * 上拉取下一页并追加，其他方式从第1页重新加载
     */
    private void initData(final PullToRefreshBase.Mode mode) {
        // Example: after pages 1 and 2, a pull from the end asks for page 3, while a pull from the
        // start or the first load asks for page 1.
        page = mode == PullToRefreshBase.Mode.PULL_FROM_END ? page + 1 : 1;
        FastReqGenerator<GetMomentListRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genGetRequest(new GetMomentListReqParam(page, 10), GetMomentListRespParam.class, new FastReqListener<GetMomentListRespParam>() {
            @Override
            public void onSuccess(GetMomentListRespParam response) {
                dismissLoadingDialog();
                listview_moment.onRefreshComplete();
                // A reload replaces the list; a next page is appended after the existing items.
                if (mode != PullToRefreshBase.Mode.PULL_FROM_END) {
                    list.clear();
                }
                list.addAll(response.data);
                showList();
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                listview_moment.onRefreshComplete();
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    /**
     * 整表重新交给列表：列表行的展开状态按整表长度重建
     */
    private void showList() {
        // Clearing and adding back, rather than just notifying, lets the adapter rebuild its
        // per-row state for the new length.
        adapter.clear();
        adapter.addItem(list);
        no_moment.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear search by uuid; null when no loaded moment has it, e.g. after a delete or a reload.
     */
    private WonderfulObject find(String uuid) {
        for (WonderfulObject item : list) {
            if (uuid.equals(item.getUuid())) {
                return item;
            }
        }
        return null;
    }

    private void sendComment() {
        String text = et_comment.getText().toString().trim();
        // Blank or whitespace-only text sends nothing and leaves the bar open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The stored user type defaults to 1 and is sent as text.
        String userType = SharedPreferencesUtil.getParam(mContext, "type", 1) + "";
        AddCommentForMomentReqParam req = new AddCommentForMomentReqParam(commentUuid, text, commentType, commentToken, userType);
        FastReqGenerator<AddCommentForMomentRespParam> mgr = new FastReqGenerator<>();
        executeRequest(mgr.genPutRequest(req, AddCommentForMomentRespParam.class, new FastReqListener<AddCommentForMomentRespParam>() {
            @Override
            public void onSuccess(AddCommentForMomentRespParam response) {
                // The moment is looked up again when the answer arrives. If it is no longer loaded
                // or the server sent no comment, nothing is added locally, yet the field is still
                // cleared and the bar closed.
                WonderfulObject item = find(commentUuid);
                if (item != null && response.data != null) {
                    item.getCommentsList().add(response.data);
                }
                et_comment.setText("");
                hideCommentBar();
                // Only one row's content changed, so notifying is enough here, unlike showList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                FunctionUtil.showToast(mContext, error);
            }
        }));
    }

    private void hideCommentBar() {
        hideSoftKeyboard();
        ll_comment.setVisibility(View.GONE);
    }

    private void deleteMoment(final String uuid) {
        // Asks for confirmation before sending the delete; cancelling just closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("是否删除此条动态？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        FastReqGenerator<BaseRespParam> mgr = new FastReqGenerator<>();
                        executeRequest(mgr.genDeleteRequest(new DeleteMomentReqParam(uuid), BaseRespParam.class, new FastReqListener<BaseRespParam>() {
                            @Override
                            public void onSuccess(BaseRespParam response) {
                                // The local copy is removed only after the server confirms; if it
                                // is no longer loaded, find returns null and nothing is removed.
                                list.remove(find(uuid));
                                showList();
                                FunctionUtil.showToast(mContext, getString(R.string.delete_success));
                            }

                            @Override
                            public void onFail(String error) {
                                FunctionUtil.showToast(mContext, error);
                            }
                        }));
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 以系统分享发出动态的文字和第一张图片的地址
     */
    private void share(String path, String uuid) {
        WonderfulObject item = find(uuid);
        // For an unknown uuid the text is empty. Example: text "Sports day" with path "p" shares
        // "Sports day p"; an empty path shares the text alone.
        String text = item == null ? "" : item.getText();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(path) ? text : text + " " + path);
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished publish reloads; backing out of the screen leaves the list as it is.
        if (requestCode == REQUEST_CODE_MOMENT_ADD && resultCode == RESULT_OK) {
            initData(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 动态列表行的操作：收起操作栏、分享、评论或回复、删除动态
     */
    public interface EditMomentListener {
        void finishLayout();

        void OpenShare(String path, String uuid);

        void addComment(String uuid, String type, String userToken);

        void deleteItem(String uuid);
    }
}
