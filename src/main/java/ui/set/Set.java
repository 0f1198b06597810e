/*
 * Settings screen: onCreate reads the account type and stored app version from shared preferences,
 * binds the layout's rows and sends every tap through one onClick switch. Most rows open another
 * settings activity. Data sync, shutdown and version check instead send a GET request built by
 * FastReqGenerator and report the outcome in a toast. For types 2 and 3 the device-related rows
 * are hidden. Logout wipes the preferences but first copies out the saved account list so it can
 * be written back.
 */
package ui.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.App;
import com.evderen.MainActivity;
import com.evderen.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import mine.LoginActivity;

import model.req.CheckVersionReqParam;
import model.req.DataSyncReqParam;
import model.req.ShutdownReqParam;
import model.resp.CheckVersionRespParam;
import model.resp.CheckVersionRespParamData;
import model.resp.DataSyncRespParam;
import model.resp.ShutdownRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;
import ui.schoolmotto.SchoolMatto;

import util.AppManager;
import util.SharedPreferencesUtil;
import util.UpdateManager;

public class Set extends TitleActivity
{
	private RelativeLayout rl_guardian_member,rl_white_list,rl_dormancy_time,rl_warning_message,rl_wake_up_immediate;
	private RelativeLayout rl_link_style,rl_clock_set,rl_sos_set,rl_data_synchronous,rl_opinion_feed,rl_check_updata,rl_change_password,rl_shutdown;
	private Button btn_exit;
	private TextView tv_version;
	private String version;
	private View viewLine;
	/**
	 * Starts at 2 but onCreate replaces it with the "type" preference, whose own default is 1, so
	 * with nothing stored every row stays visible.
	 */
	private int type = 2;
	private ArrayList<CheckVersionRespParamData> list_version = new ArrayList<CheckVersionRespParamData>();
	/**
	 * Scratch lists used only by the logout handler to hold the stored mobile/password pairs while
	 * preferences are cleared; index j-1 holds account j.
	 */
	private ArrayList<String> phoneList = new ArrayList<String>();
	private ArrayList<String> passwordList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.set);
		setContentView(R.layout.set);
		// Must run before setVisibles, which reads type; the cast assumes the stored value is an
		// Integer.
		type = (Integer) SharedPreferencesUtil.getParam(mContext, "type", 1);
		version = (String) SharedPreferencesUtil.getParam(mContext, "app_version", "1.0.0");
		// initView has to come first because initListener, initData and setVisibles all
		// dereference the views it looks up.
		initView();
		initListener();
		initData();
		//判断当前android 版本
		getSDKVersion();
		setVisibles();
	}

	private void setVisibles() {
		// Types 2 and 3 lose every device-control row plus the divider line; any other value,
		// including the default 1, keeps the layout as inflated.
		if ((type == 2) || (type == 3)){
			rl_guardian_member.setVisibility(View.GONE);
			rl_white_list.setVisibility(View.GONE);
			rl_dormancy_time.setVisibility(View.GONE);
			rl_wake_up_immediate.setVisibility(View.GONE);
			rl_warning_message.setVisibility(View.GONE);
			rl_link_style.setVisibility(View.GONE);
			rl_clock_set.setVisibility(View.GONE);
			rl_sos_set.setVisibility(View.GONE);
			rl_data_synchronous.setVisibility(View.GONE);
			rl_shutdown.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}
	}

	public void getSDKVersion() {
		// SDK is the API level as a string, so parsing gives for example 11 on Android 3.0, which
		// is enough to switch to the Holo light theme.
		String sdkVersion = android.os.Build.VERSION.SDK;
		if (Integer.parseInt(sdkVersion) >= 11)
			setTheme(android.R.style.Theme_Holo_Light);
	}
	
	private void initView()
	{
		rl_guardian_member=getView(R.id.rl_guardian_member);
		rl_white_list = getView(R.id.rl_white_list);
		rl_dormancy_time = getView(R.id.rl_dormancy_time);
		rl_wake_up_immediate = getView(R.id.rl_wake_up_immediate);
		rl_warning_message = getView(R.id.rl_warning_message);
		rl_link_style=getView(R.id.rl_link_style);
		rl_clock_set=getView(R.id.rl_clock_set);
		rl_change_password=getView(R.id.rl_change_password);
		rl_sos_set=getView(R.id.rl_sos_set);
		rl_data_synchronous=getView(R.id.rl_data_synchronous);
		rl_opinion_feed=getView(R.id.rl_opinion_feed);
		rl_check_updata=getView(R.id.rl_check_updata);
		rl_shutdown=getView(R.id.rl_shutdown);
		btn_exit=getView(R.id.btn_exit);
		viewLine=getView(R.id.viewLine);
		tv_version=getView(R.id.tv_version);
	}
	private void initListener()
	{
		// The activity itself is the listener for all rows, so a new row needs both a registration
		// here and a case in onClick.
		rl_guardian_member.setOnClickListener(this);
		rl_white_list.setOnClickListener(this);
		rl_dormancy_time.setOnClickListener(this);
		rl_wake_up_immediate.setOnClickListener(this);
		rl_warning_message.setOnClickListener(this);
		rl_link_style.setOnClickListener(this);
		rl_clock_set.setOnClickListener(this);
		rl_sos_set.setOnClickListener(this);
		rl_opinion_feed.setOnClickListener(this);
		rl_check_updata.setOnClickListener(this);
		rl_shutdown.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		rl_data_synchronous.setOnClickListener(this);
		rl_change_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the view id: navigation rows start their activity, while sync, update
		// check, shutdown and exit run local handlers.
		switch (view.getId()) {
			case R.id.rl_guardian_member:
				startActivity(new Intent(this,SetMember.class));
				break;

			case R.id.rl_white_list:
				startActivity(new Intent(this,WhiteList.class));
				break;

			case R.id.rl_dormancy_time:
				startActivity(new Intent(this,DormancyTime.class));
				break;

			case R.id.rl_wake_up_immediate:
				startActivity(new Intent(this,WakeUpImmediate.class));
				break;

			case R.id.rl_warning_message:
				startActivity(new Intent(this,AlarmMessage.class));
				break;

			case R.id.rl_clock_set:
				startActivity(new Intent(this, AlarmSet.class));
				break;

			case R.id.rl_change_password:
				startActivity(new Intent(this,UpdatePwdActivity.class));
				break;

			case R.id.rl_sos_set:
				startActivity(new Intent(this,Sos.class));
				break;

			case R.id.rl_data_synchronous:
				dataSynchronous();
				break;

			case R.id.rl_opinion_feed:
				startActivity(new Intent(this,FeedBackActivity.class));
				break;

			case R.id.rl_check_updata:
				checkUpdata();
				break;

			case R.id.rl_shutdown:
				//关机
				new AlertDialog.Builder(this).setTitle("确定要关机吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The progress dialog opened here is dismissed by both callbacks in
						// shutDown.
						showProgressDialog(R.string.remote_controlling);
						shutDown();
					}
				}).setNegativeButton("取消",null).create().show();
				break;

			case R.id.btn_exit:
				new AlertDialog.Builder(this).setTitle("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						//停止定时器
						if (MainActivity.timer != null){
							// Cancels the static timer held by MainActivity, if one was created.
							MainActivity.timer.cancel();
						}
						//保存相关信息(最新的信息)
						String version = (String) SharedPreferencesUtil.getParam(mContext,"app_version","");
						// These values are read before clear() wipes the file and are written back
						// right after it, so they survive the logout.
						String lastestPhone = (String) SharedPreferencesUtil.getParam(mContext,"lastestPhone","");
						String lastestPassword = (String) SharedPreferencesUtil.getParam(mContext,"lastestPassword","");
						int userCount = (Integer)SharedPreferencesUtil.getParam(mContext,"userCount",0);

						// Accounts are stored 1-based as mobileN/passwordN: with userCount 2 this
						// reads mobile1 and mobile2 into indexes 0 and 1, and a count of 0 skips
						// the loop.
						for (int j = 1;j < userCount+1;j++){
							phoneList.add((String) SharedPreferencesUtil.getParam(mContext,"mobile"+j,""));
							passwordList.add((String) SharedPreferencesUtil.getParam(mContext,"password"+j,""));
						}

						SharedPreferencesUtil.clear(mContext);
						SharedPreferencesUtil.setParam(mContext,"app_version",version);
						SharedPreferencesUtil.setParam(mContext,"lastestPhone",lastestPhone);
						SharedPreferencesUtil.setParam(mContext,"lastestPassword",lastestPassword);
						SharedPreferencesUtil.setParam(mContext,"userCount",userCount);
						// Writes account j back from index j-1, the reverse of the copy above,
						// together with the preserved version, last phone, last password and
						// count.
						for (int j = 1;j < userCount+1;j++){
							SharedPreferencesUtil.setParam(mContext,"mobile"+j,phoneList.get(j-1));
							SharedPreferencesUtil.setParam(mContext,"password"+j,passwordList.get(j-1));
						}

						// Opens the login screen, then closes this activity and the listed
						// activities through AppManager.
						startActivity(new Intent(Set.this, LoginActivity.class));
						AppManager.getAppManager().finishActivity();
						AppManager.getAppManager().finishActivity(SchoolMatto.class);
						AppManager.getAppManager().finishActivity(MainActivity.class);
						AppManager.getAppManager().finishActivity(LoginActivity.class);
						// The clear above already removed the token; this stores it as an empty
						// string instead of leaving it absent.
						SharedPreferencesUtil.setParam(mContext, "auth_token", "");
					}
				}).setNegativeButton("取消", null).create().show();
				break;
			default:
				break;
		}
	}

	/**
	 * Sends a shutdown GET request with no fields set; both callbacks dismiss the progress dialog
	 * opened by the confirm button, then show a success text or the error.
	 */
	private void shutDown() {
		ShutdownReqParam shutdownReqParam = new ShutdownReqParam();
		FastReqGenerator<ShutdownRespParam> fastReqGenerator = new FastReqGenerator<ShutdownRespParam>();
		executeRequest(fastReqGenerator.genGetRequest(shutdownReqParam,ShutdownRespParam.class,new FastReqListener<ShutdownRespParam>() {
			@Override
			public void onSuccess(ShutdownRespParam shutdownRespParam) {
				dismissProgressDialog();
				Toast.makeText(Set.this,"关机指令发送成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String error) {
				dismissProgressDialog();
				Toast.makeText(Set.this,error,Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Uses the loading dialog rather than the progress dialog, so each callback must dismiss that
	 * one; the request is built with 0, and the returned data is only logged.
	 */
	private void dataSynchronous() {
		showLoadingDialog();
		DataSyncReqParam dataSyncReqParam = new DataSyncReqParam(
				0);
		FastReqGenerator<DataSyncRespParam> mgr = new FastReqGenerator<DataSyncRespParam>();
		executeRequest(mgr.genGetRequest(dataSyncReqParam, DataSyncRespParam.class,new FastReqListener<DataSyncRespParam>() {
			@Override
			public void onSuccess(DataSyncRespParam response) {
				dismissLoadingDialog();
				Logger.d("onSuccess--->" + response.data);
				Toast.makeText(mContext,"同步成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(String error) {
				Logger.d("onFail--->" + error);
				dismissLoadingDialog();
				Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
			}
		}));
	}

	private void initData(){
		// Shows the version read in onCreate, or "1.0.0" when none was stored.
		tv_version.setText("版本号:"+version);
	}

	/**
	 * Sends the installed version code; when the reply's needUpdate is 1, the stored
	 * imageDownloadPath prefix is joined to the returned path and handed with the description to
	 * UpdateManager, otherwise a toast says the app is current.
	 */
	private void checkUpdata(){

		showProgressDialog(R.string.checking);
		getResources().getString(R.string.nulldesprcion);
		// Read once here and captured by the anonymous listener below, which builds the download
		// address from it.
		String image_url = (String)SharedPreferencesUtil.getParam(mContext,"imageDownloadPath","");

		CheckVersionReqParam checkVersionReqParam = new CheckVersionReqParam(App.getVersionCode(this));
		FastReqGenerator<CheckVersionRespParam> fastReqGenerator = new FastReqGenerator<CheckVersionRespParam>();
		executeRequest(fastReqGenerator.genGetRequest(checkVersionReqParam,CheckVersionRespParam.class,new FastReqListener<CheckVersionRespParam>() {
			@Override
			public void onSuccess(CheckVersionRespParam response) {
				// Dismissed before the branch so the dialog closes whether or not an update is
				// offered.
				dismissProgressDialog();
				if (response.data.getNeedUpdate() == 1) {//需要更新
					Toast.makeText(mContext,"当前不是最新版本，需要更新",Toast.LENGTH_SHORT).show();
					UpdateManager updatemanager = new UpdateManager(Set.this,Set.this, image_url+response.data.getPath(),response.data.getDescription(),"2","1");
					updatemanager.checkUpdateInfo();
				}else { //不需要更新
					Toast.makeText(mContext,R.string.new_vesion,Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail(String error) {
				dismissProgressDialog();
				Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
			}
		}));


	}
}
