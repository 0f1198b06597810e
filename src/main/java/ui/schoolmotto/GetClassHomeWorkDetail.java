/*
 * Shows one homework item from intent extras and, for parents, lets them report whether it was
 * completed. The user type in shared preferences decides the layout. Type 2 hides the completion
 * controls and shows a button to TeacherHomeworkPerformance, and any other value shows the
 * controls. After the views are filled, releasePerformance asks the server whether a report
 * already exists and, if so, shows it and locks the controls. Submitting sends a PUT with the
 * chosen status and reason. A nonzero number in the reply opens a popup that closes the activity
 * after three seconds.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evderen.R;
import com.lynnchurch.albumgridview.AlbumGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.req.ParentHomeworkPerformanceReqParam;
import model.req.ParentHomeworkReceiptSelfReqParam;
import model.resp.ParentHomeworkPerformanceRespParam;
import model.resp.ParentHomeworkReceiptSelfRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;

/**
 * 家长查看详情
 */
public class GetClassHomeWorkDetail extends TitleActivity {
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_data;
	private TextView tv_name;
	private CheckBox cb_done;
	private CheckBox cb_undone;
	private Button btn_release;
	private Button btn_performance;
	private EditText et_reason;
	private TextView tv_reason;
	private String uuid;
	private String pictures;
	private AlbumGridView agv_album;
	private List<String> list_url=new ArrayList<String>();
	private ScrollView scrollView;
	/**
	 * Set to 1 when the done box is checked and 0 when the undone box is. It is set only inside
	 * the release click handler, just before the request.
	 */
	private int completeStatus;
	private RelativeLayout rl_undone;
	private RelativeLayout rl_done;
	private int type;//type=1 用户类型为家长2为老师
	/**
	 * The popup and its timer are fields so that the touch handler and the timer task can both
	 * reach them. The touch handler sets popupWindow to null after dismissing it.
	 */
	private PopupWindow popupWindow;
	private Timer timerwindow;
	private View line_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("作业详情");
		setContentView(R.layout.activity_getclass_homework_detail);
		// Read before initView, which uses type to choose which controls are visible.
		type=(Integer)SharedPreferencesUtil.getParam(mContext,"type",1);
		initView();
		initData();
		setListener();
	}

	private void setListener(){
		// The two boxes act as a radio pair: clicking either one checks it and unchecks the other.
		// A second click on a checked box leaves it checked.
		cb_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_done.setChecked(true);
				cb_undone.setChecked(false);
			}
		});
		cb_undone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb_undone.setChecked(true);
				cb_done.setChecked(false);
			}
		});
		btn_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If neither box is checked, completeStatus keeps its previous value, but the
				// request is not sent in that case.
				if(cb_done.isChecked()){
					completeStatus=1;
				}
				if(cb_undone.isChecked()){
					completeStatus=0;
				}
				if(!cb_done.isChecked()&&!cb_undone.isChecked()){
					FunctionUtil.showToast(mContext, "请选择完成情况");
				}else if(cb_undone.isChecked()&&TextUtils.isEmpty(et_reason.getText().toString())){
					FunctionUtil.showToast(mContext, "输入原因能让老师更加了解情况哟！");
				}else {
					ParentHomeworkPerformanceReqParam req=new ParentHomeworkPerformanceReqParam(uuid,completeStatus,et_reason.getText().toString());
					FastReqGenerator<ParentHomeworkPerformanceRespParam> mgr=new FastReqGenerator<>();
					executeRequest(mgr.genPutRequest(req,ParentHomeworkPerformanceRespParam.class,new FastReqListener<ParentHomeworkPerformanceRespParam>() {
						@Override
						public void onSuccess(ParentHomeworkPerformanceRespParam response) {
							FunctionUtil.showToast(mContext, "提交成功");
							// Zero means no popup. Any other value is shown in the popup text as
							// the child's place among those who finished.
							if(response.data.getNumber()!=0){
								initpopuwindow(response.data.getNumber());
							}
						}

						@Override
						public void onFail(String errMsg) {
							FunctionUtil.showToast(mContext, errMsg);
						}
					}));
				}
			}
		});
		btn_performance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GetClassHomeWorkDetail.this,TeacherHomeworkPerformance.class);
				intent.putExtra("uuid",uuid);
				startActivity(intent);
			}
		});
	}
	private void initData() {
		String title = getIntent().getStringExtra("title");
		String message = getIntent().getStringExtra("message");
		String data=getIntent().getStringExtra("data");
		String name=getIntent().getStringExtra("name");
		uuid=getIntent().getStringExtra("uuid");
		pictures=getIntent().getStringExtra("pictures");
		tv_title.setText(title);
		// Two tab characters indent the first line of the body.
		tv_content.setText("\t\t"+message);
		tv_data.setText(data);
		// A missing or empty name leaves only the label.
		if(TextUtils.isEmpty(name)){
			tv_name.setText("来源:");
		}else{
			tv_name.setText("来源:"+name);
		}
		// Photos are set up only when the extra is non-empty, so agv_album stays null otherwise.
		if(!TextUtils.isEmpty(pictures)){
			setphoto();
		}
		releasePerformance();
	}

	private void setphoto() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_photo)
				.showImageOnFail(R.drawable.no_photo)
				.showImageOnLoading (R.drawable.no_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ArrayList<String> imageUrls = new ArrayList<>();
		String imageurl=(String)SharedPreferencesUtil.getParam(mContext,"imageDownloadPath","");
		// Entries are comma-separated paths. Every "null" substring is removed from an entry
		// before the stored imageDownloadPath prefix is added. With the prefix "p/" and pictures
		// "nulla.jpg,b.jpg", the URLs become "p/a.jpg" and "p/b.jpg".
		String[] picture_url=pictures.split(",");
		for(int i=0;i<picture_url.length;i++){
			if(picture_url[i].contains("null")){
				String url=picture_url[i].replace("null","");
				imageUrls.add(imageurl+url);
			}else{
				imageUrls.add(imageurl+picture_url[i]);
			}
		}
		agv_album = (AlbumGridView)findViewById(R.id.agv_album);
		agv_album.setDisplayImageOptions(options, options);
		// The same URL list serves as both the large images and the thumbnails, and the same
		// display options are used for both.
		agv_album.addLargeImages(imageUrls);
		agv_album.addThumbnails(imageUrls);
	}

	/**
	 * 加载本人是否发布过作业反馈
	 */
	private void releasePerformance(){
		ParentHomeworkReceiptSelfReqParam req = new ParentHomeworkReceiptSelfReqParam(uuid);
		FastReqGenerator<ParentHomeworkReceiptSelfRespParam> mgr = new FastReqGenerator<ParentHomeworkReceiptSelfRespParam>();
		executeRequest(mgr.genGetRequest(req, ParentHomeworkReceiptSelfRespParam.class, new FastReqListener<ParentHomeworkReceiptSelfRespParam>() {
			@Override
			public void onSuccess(ParentHomeworkReceiptSelfRespParam response) {
				// A null data means there is no earlier report, so the controls stay editable. The
				// status arrives as a string. Only "0" and "1" lock the form, and any other value
				// leaves it as it is.
				if (response.data != null) {
					if ("0".equals(response.data.getCompleteStatus())) {
						cb_undone.setChecked(true);
						cb_done.setChecked(false);
						cb_done.setEnabled(false);
						cb_undone.setEnabled(false);
						btn_release.setEnabled(false);
						btn_release.setBackgroundResource(R.color.gray1);
						btn_release.setTextColor(getResources().getColor(R.color.white));
						// A stored comment is shown and made read-only. Without one, the field is
						// cleared but stays enabled.
						if(response.data.getComment()!=null){
							et_reason.setText(response.data.getComment());
							et_reason.setEnabled(false);
							et_reason.setEnabled(false);
						}else{
							et_reason.setText("");
						}
					} else if ("1".equals(response.data.getCompleteStatus())) {
						cb_undone.setChecked(false);
						cb_done.setChecked(true);
						cb_done.setEnabled(false);
						cb_undone.setEnabled(false);
						btn_release.setEnabled(false);
						btn_release.setBackgroundResource(R.color.gray1);
						btn_release.setTextColor(getResources().getColor(R.color.white));
						if(response.data.getComment()!=null){
							et_reason.setText(response.data.getComment());
							et_reason.setEnabled(false);
						}else{
							et_reason.setText("");
						}
					}
				}
			}
			@Override
			public void onFail(String errMsg) {
				FunctionUtil.showToast(mContext,errMsg);
			}
		}));
	}

	private void initView() {
		line_view=getView(R.id.activity_getclass_homework_detail_line_view);
		tv_title=getView(R.id.tv_title);
		tv_data=getView(R.id.tv_data);
		tv_content=getView(R.id.tv_content);
		tv_name=getView(R.id.tv_sendUser);
		cb_done=(CheckBox)findViewById(R.id.cb_done);
		cb_undone=(CheckBox)findViewById(R.id.cb_undone);
		et_reason=(EditText)findViewById(R.id.et_body);
		btn_release=(Button)findViewById(R.id.btn_release);
		scrollView=getView(com.jkt.common.R.id.scrollView);
		tv_reason=getView(R.id.tv_reason);
		btn_performance=getView(R.id.btn_performance);
		rl_done=getView(R.id.rl_done);
		rl_undone=getView(R.id.rl_undone);
		// Only type 2 gets the teacher layout. Every other value, including the default 1, gets
		// the parent controls.
		if(type==2){
			rl_done.setVisibility(View.GONE);
			rl_undone.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			btn_release.setVisibility(View.GONE);
			tv_reason.setVisibility(View.GONE);
			btn_performance.setVisibility(View.VISIBLE);
		}else{
			rl_done.setVisibility(View.VISIBLE);
			rl_undone.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			btn_release.setVisibility(View.VISIBLE);
			tv_reason.setVisibility(View.VISIBLE);
			btn_performance.setVisibility(View.GONE);
		}
	}

	private void initpopuwindow(int number) {
		View popu_view = LayoutInflater.from(this).inflate(R.layout.item_jifen, null);
		TextView tv_jifen=(TextView)popu_view.findViewById(R.id.jifen);
		tv_jifen.setText("您的孩子是全班第"+number+"个完成作业的！");
		// Full-screen and focusable, so it covers the activity and receives the touch that closes
		// it.
		popupWindow = new PopupWindow(popu_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));

		// Any touch on the popup content dismisses it. Returning false leaves the event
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
		if(line_view != null){
			popupWindow.showAsDropDown(line_view);
		} else {
			popupWindow.showAsDropDown(line_view, 0, 48); // 调整下弹出窗口的位置
		}

		// A TimerTask runs on the timer's own thread, so the popup and finish calls are posted to
		// the UI thread. The activity finishes 3000 ms after the popup opens, even if a touch has
		// already closed it.
		timerwindow=new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(popupWindow != null){
							popupWindow.dismiss();
						}
						if(timerwindow != null){
							// Cancelling ends the timer thread, since this task is the only work
							// scheduled on it.
							timerwindow.cancel();
						}
						finish();
					}
				});
			}
		};
		timerwindow.schedule(task, 3000);
	}
}
