/*
 * Base activity that gives each screen shared helpers: pull-to-refresh labels, a single loading
 * dialog, a progress dialog, request submission through RequestManager, and a lazily created set
 * of Rx subscriptions. onCreate registers the activity with AppManager and caches itself and its
 * resources. onDestroy reverses this: it hands the activity back to AppManager, passes it to
 * cancelAll (the same object given to addRequest), and unsubscribes everything collected. Helpers
 * that read mResource or mContext work only after onCreate has run.
 */
package ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.LoadingProgressDialog;

import net.RequestManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import util.AppManager;

public class BaseActivity extends FragmentActivity {

    protected Resources mResource;
    protected BaseActivity mContext;
    private LoadingProgressDialog loadingDialog;
    private MaterialDialog materialDialog;
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mResource = getResources();
        AppManager.getAppManager().addActivity(this);
    }

    /*
    * 下拉刷新控件初始化
    * */
    protected void initPullToRefreshListView(PullToRefreshListView plv) {
        // BOTH lets the list refresh from either end; the three labels below go only to the layout
        // selected by the (false, true) flags.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy(false, true).setPullLabel(mResource.getString(R.string.load_more));
        plv.getLoadingLayoutProxy(false, true).setReleaseLabel(mResource.getString(R.string.load_to_release));
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(mResource.getString(R.string.load_loading));
    }

    /*
    * 显示加载提示框
    * */
    public void showLoadingDialog() {
        // The null check keeps repeated calls from stacking a second loading dialog;
        // dismissLoadingDialog clears the field so the next call shows a fresh one.
        if (loadingDialog == null) {
            loadingDialog = LoadingProgressDialog.show(mContext, mResource.getString(R.string.loading_state), true, null);
        }
    }

    /*
    * 关闭加载提示框
    * */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*
    * 显示进度提示框
    * */
    public void showProgressDialog(int title) {
        MaterialDialog.Builder materialBuilder = new MaterialDialog.Builder(this);
        materialBuilder.title(title);
        materialBuilder.content(R.string.tip_please_wait);
        materialBuilder.progress(true, 0);
        materialBuilder.progressIndeterminateStyle(false);
        // Unlike the loading dialog this call is not guarded, so each call replaces the field and
        // dismissProgressDialog closes only the most recent dialog.
        materialDialog = materialBuilder.show();
        materialDialog.setCanceledOnTouchOutside(false);
    }

    /*
    * 关闭进度提示框
    * */
    public void dismissProgressDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    /**
     * 执行请求
     */
    public void executeRequest(Request<?> request) {
        RequestManager.getInstance().addRequest(request, this);
    }

    /**
     * 获取订阅
     */
    protected CompositeSubscription getCompositeSubscription() {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        return this.mCompositeSubscription;
    }

    /**
     * 添加订阅
     */
    protected void addSubscription(Subscription s) {
        // Created on first use, as in getCompositeSubscription, so subscriptions can be added
        // before anything else has touched the field.
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        RequestManager.getInstance().cancelAll(this);
        // The field is null when nothing was ever subscribed; otherwise unsubscribing the
        // composite ends every subscription added through addSubscription.
        if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.unsubscribe();
        }
    }
}
