/*
 * Base fragment that inflates the layout a subclass names through getLayoutId, then passes the new
 * view to handleNecessaryOption for setup. onAttach caches the host activity and casts its
 * application to App, so the dialog and request helpers depend on the fragment being attached
 * first. The loading and progress dialog helpers mirror those of the base activity.
 * initPullToRefreshListView keeps the list so completePullRefresh can end its refresh later.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.evderen.App;
import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshBase;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.LoadingProgressDialog;

import net.RequestManager;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private LoadingProgressDialog loadingDialog;
    private MaterialDialog materialDialog;
    private PullToRefreshListView plv;
    protected LayoutInflater mInflater;
    protected App mApplication;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Throws ClassCastException if the host application is not an App.
        mApplication = (App) mActivity.getApplication();
    }

    /**
     * 执行请求
     */
    protected void executeRequest(Request<?> request) {
        // The fragment itself is passed along with the request, the same object onDestroy hands to
        // cancelAll.
        RequestManager.getInstance().addRequest(request, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their callbacks never reach a destroyed fragment.
        RequestManager.getInstance().cancelAll(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Set before the hook so subclasses can use mInflater while building their views.
        mInflater = inflater;
        handleNecessaryOption(view, inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Hook for subclasses to set up the freshly inflated view.
     */
    protected void handleNecessaryOption(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    /*
    * 显示加载提示框
    * */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingProgressDialog.show(mActivity, getResourceString(R.string.loading_state), true, null);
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
        MaterialDialog.Builder materialBuilder = new MaterialDialog.Builder(mActivity);
        // No touch-outside setting is made here, so the dialog keeps the library default; each
        // call overwrites the field as in the activity version.
        materialDialog = materialBuilder.title(title)
                .content(R.string.tip_please_wait)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .show();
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
     * 完成下拉刷新
     */
    public void completePullRefresh() {
        // Does nothing until initPullToRefreshListView has stored a list.
        if (plv != null) {
            plv.onRefreshComplete();
        }
    }

    /**
     * 下拉刷新控件初始化
     */
    protected void initPullToRefreshListView(final PullToRefreshListView plv) {
        this.plv = plv;
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.getLoadingLayoutProxy(false, true).setPullLabel(getResourceString(R.string.load_more));
        plv.getLoadingLayoutProxy(false, true).setReleaseLabel(getResourceString(R.string.load_to_release));
        plv.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResourceString(R.string.load_loading));
    }

    protected String getResourceString(int ID) {
        // getResources() needs the fragment to be attached to an activity; otherwise the support
        // Fragment throws IllegalStateException.
        String resourceString = getResources().getString(ID);
        return resourceString;
    }
}
