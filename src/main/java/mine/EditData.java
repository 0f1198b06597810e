/*
 * Lets the user edit a child's nickname, gender and head picture, starting from values passed in
 * the launching intent's extras. Tapping the picture opens a bottom popup for gallery or camera.
 * Either result goes through a 150x150 square crop, and the returned bitmap is written to external
 * storage and uploaded. The server path the upload returns is kept in pic_url. Tapping the gender
 * field opens a second popup that sets both the field text and the numeric type. Save checks that
 * nickname and gender are filled, posts nickname, pic_url, type and the child uuid, and on success
 * notifies the children list and returns picUrl as the result.
 */
package mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evderen.App;
import com.evderen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import model.req.EditChildReqParam;
import model.req.UploadPicReqParam;
import model.resp.EditChildRespParam;
import model.resp.UploadPicRespParam;

import net.FastReqGenerator;
import net.FastReqListener;

import ui.TitleActivity;

import util.FunctionUtil;
import util.SharedPreferencesUtil;
import util.TextUtils;

public class EditData extends TitleActivity {
	private PopupWindow popupWindow;
	private PopupWindow popupWindow_gender;
	private ImageView image_user;
	private EditText et_name;
	private EditText et_gender;
	private EditText et_nick;
	private Button btn_save;
	/**
	 * Fixed when the activity is created, so every cropped picture saved on this screen gets the
	 * same file name and replaces the previous one.
	 */
	String time = App.getTimeStamp() + "";
	private Bitmap head;// 头像Bitmap
	/**
	 * Directory under external storage where cropped pictures are written; setPicToView creates it
	 * when needed.
	 */
	private static String path = Environment.getExternalStorageDirectory() + "/myHead/dili/";// sd路径
	/**
	 * Server path of the last successful upload. It is set only in testUpload's success callback,
	 * and saveInformation sends whatever it holds when save is pressed.
	 */
	private String pic_url;
	private String childUuid;
	/**
	 * Gender code sent on save: 1 for 男, 2 for 女. It starts from the incoming "sex" extra.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.edit_data);
		setContentView(R.layout.edit_data);
		initViews();
		initListener();
		initData();
	}
    
	private void initViews(){
		// Preference value used as a prefix: the intent's image_url is appended to it when the
		// current picture is loaded at the end of this method.
		String image_url=(String) SharedPreferencesUtil.getParam(mContext, "imageDownloadPath", "");
		image_user=getView(R.id.image_user);
		et_name=getView(R.id.et_name);
		et_nick=getView(R.id.et_nickname);
		btn_save=getView(R.id.btn_save);
		et_gender=getView(R.id.et_gender);
		// Hiding the keyboard and clearing the input type stop the gender field from being typed
		// into, so its text comes only from the popup or the sex extra.
		InputMethodManager imm = (InputMethodManager) getSystemService(mContext.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_gender.getWindowToken(), 0);
		et_gender.setInputType(InputType.TYPE_NULL); 
		// This local pic_url shadows the field, so the field is not filled from the intent; only a
		// successful upload sets it.
		String pic_url=getIntent().getStringExtra("image_url");
		String name=getIntent().getStringExtra("name");
		// The sex extra must be a numeric string, because Integer.valueOf throws
		// NumberFormatException when it is missing or not a number. A value other than 1 or 2
		// leaves the field blank, which blocks saving until a gender is picked, while type keeps
		// the raw value.
		int sex=Integer.valueOf(getIntent().getStringExtra("sex"));
		String nick=getIntent().getStringExtra("nickname");
		type=sex;
		if(sex==1){
			et_gender.setText("男");
		}else if(sex==2){
			et_gender.setText("女");
		}else {
			et_gender.setText("");
		}
		et_name.setText(name);
		et_nick.setText(TextUtils.CheckEmpty(nick));
	
		ImageLoader.getInstance().displayImage( image_url+pic_url, image_user);
	}
	
	private void initListener(){
		image_user.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		// Each touch event, down and up alike, goes through changeheaderpicturegender, which
		// builds the popup when it is null or dismisses the existing one, and then shows it again.
		// Returning false leaves the event to the field.
		et_gender.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeheaderpicturegender();
				popupWindow_gender.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				return false;
			}
		});
	}
	
	
	/**
	 * Single click handler for the screen and both popups, which register this activity as their
	 * listener; it dispatches on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.image_user:
			changeheaderpicture();
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.cancel:
			// 两个弹窗共用同一个取消按钮 id
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			if (popupWindow_gender != null) {
				popupWindow_gender.dismiss();
			}
			break;
		case R.id.tv_picture:
			// 相册
			Intent pictureintent = new Intent(Intent.ACTION_PICK, null);
			pictureintent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pictureintent, REQUESTCODE_PICTRUE);
			popupWindow.dismiss();
			break;
		case R.id.tv_phone:
			// 相机
			takephoto();
			popupWindow.dismiss();
			break;
		case R.id.tv_man:
			et_gender.setText("男");
			type=1;
			popupWindow_gender.dismiss();
			break;
		case R.id.tv_woman:
			et_gender.setText("女");
			type=2;
			popupWindow_gender.dismiss();
			break;
		
		// Nickname is checked first, then gender. Only when both are non-empty is the request
		// sent; a picture is not required.
		case R.id.btn_save:
			if(android.text.TextUtils.isEmpty(et_nick.getText().toString())){
				Toast.makeText(mContext, "请输入昵称", Toast.LENGTH_SHORT).show();
			}else if(android.text.TextUtils.isEmpty(et_gender.getText().toString())){
				Toast.makeText(mContext, "请输入性别", Toast.LENGTH_SHORT).show();
			}else{		
				saveInformation();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Posts the edit with the current nickname text, pic_url, type and the childUuid extra. On
	 * success it sends message 121 to ChildrenMachineList's static handler if one is set, then
	 * finishes with RESULT_OK and a picUrl extra. On failure the screen stays open for another
	 * try.
	 */
	private void saveInformation(){
		showProgressDialog(R.string.free_ask_upload_img);
		childUuid=getIntent().getStringExtra("childUuid");
		EditChildReqParam req = new EditChildReqParam(et_nick.getText().toString(), pic_url, type, childUuid);
		FastReqGenerator<EditChildRespParam> mgr = new FastReqGenerator<EditChildRespParam>();
		executeRequest(mgr.genPostRequest(req, EditChildRespParam.class, new FastReqListener<EditChildRespParam>() {
			
			@Override
			public void onSuccess(EditChildRespParam response) {
				dismissProgressDialog();
				Logger.d("onSuccess--->"+response);
				Message message=new Message();
				message.what=121;
				if(ChildrenMachineList.handler!=null){
				ChildrenMachineList.handler.sendMessage(message);
				}
				Toast.makeText(mContext, R.string.save_success, Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.putExtra("picUrl", pic_url);
				setResult(RESULT_OK, intent);
				finish();
			}
			
			@Override
			public void onFail(String error) {
				dismissProgressDialog();
				Logger.d("onFail--->"+error);
				Toast.makeText(mContext, R.string.save_fail, Toast.LENGTH_SHORT).show();
			}
		}));
		
	}
	
	// 调用照相机

	private void takephoto() {
		// The camera writes its shot to dilihead.jpg at the external storage root. The capture
		// branch of onActivityResult reads the same path back, so the two names must match.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "dilihead.jpg")));
		startActivityForResult(intent, REQUESTCODE_CAPTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and gallery results both go to cropPhoto. The crop result carries the bitmap in
		// the data extra because cropPhoto asks for return-data.
		switch (requestCode) {
		// 照相

		case REQUESTCODE_CAPTURE:

			if (resultCode == RESULT_OK) {

				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/dilihead.jpg");

				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}
			break;
		// 相册
		case REQUESTCODE_PICTRUE:

			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());// 裁剪图片
			}
			break;
		// 裁剪后的图片
		case RESULT_REQUEST_CODE:
			// A cancelled crop can return no intent, and this check skips it. The bitmap is
			// uploaded through setPicToView and shown at once, before the upload finishes.
			if (data != null) {

				head = data.getExtras().getParcelable("data");
				if (head != null) {

					setPicToView(head);
					image_user.setImageBitmap(head);

				}
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存裁剪的头像
	 * 
	 * @param mBitmap
	 */
	private void setPicToView(Bitmap mBitmap) {
		// Without mounted external storage nothing is written or uploaded, so pic_url keeps its
		// previous value.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream fos = null;
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		String fileName = path + time + "dilihead.jpg";// 图片名字
		try {
			// 压缩图片
			fos = new FileOutputStream(fileName);
			// Quality 100 is the highest JPEG setting; the bitmap comes from the 150x150 crop
			// requested in cropPhoto.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The file just written, not the in-memory bitmap, is what gets uploaded.
		File uploadFile = new File(fileName);
		filestream(file, uploadFile);		
		testUpload(uploadFile);
	}

	// 打开文件夹的输入流后立即关闭
	private void filestream(File file, File uploadFile) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Uploads the file and shows the same progress dialog as save. On success the returned server
	 * path goes into pic_url for saveInformation to send. On failure the error text is shown as a
	 * toast and pic_url is left unchanged.
	 */
	private void testUpload(File file){
		showProgressDialog(R.string.free_ask_upload_img);
		UploadPicReqParam reqParam = new UploadPicReqParam(file);
		FastReqGenerator<UploadPicRespParam> mgr = new FastReqGenerator<UploadPicRespParam>();
		mgr.runUploadRequest(reqParam, UploadPicRespParam.class, new FastReqListener<UploadPicRespParam>() {			
			@Override
			public void onSuccess(UploadPicRespParam response) {
				Logger.d("onSuccess--->"+response.data.getImagePath());
				pic_url=response.data.getImagePath();
				dismissProgressDialog();
				
			}
			
			@Override
			public void onFail(String error) {
				dismissProgressDialog();
				Logger.d("onFail--->"+error);
				FunctionUtil.showToast(mContext, error);
			}
		});
	}
	
	private void cropPhoto(Uri uri) {
		// Uses the system crop action. An aspect ratio of 1:1 forces a square, and return-data
		// makes the cropped bitmap come back in the result extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Called just before showAtLocation. It builds the popup on first use; otherwise it dismisses
	 * the open popup so the caller can show it again.
	 */
	private void changeheaderpicture() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	private void changeheaderpicturegender() {
		if (popupWindow_gender != null) {
			popupWindow_gender.dismiss();
		} else {
			initPopuptWindowGender();
		}
	}

	/**
	 * Builds the full-screen gender popup; its two options and cancel are handled by onClick. A
	 * touch on the popup content dismisses it and sets the field to null, so the next tap rebuilds
	 * it.
	 */
	private void initPopuptWindowGender() {
		View popu_view = LayoutInflater.from(this).inflate(
				R.layout.popu_view_gender, null, false);
		TextView tv_man = (TextView) popu_view.findViewById(R.id.tv_man);
		TextView tv_woman = (TextView) popu_view.findViewById(R.id.tv_woman);
		TextView cancel = (TextView) popu_view.findViewById(R.id.cancel);

		cancel.setOnClickListener(this);
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);

		popupWindow_gender = new PopupWindow(popu_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow_gender.setAnimationStyle(R.style.AnimationFade);
		popupWindow_gender.setFocusable(true);
		popupWindow_gender.setBackgroundDrawable(new PaintDrawable(0));
		popu_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow_gender != null && popupWindow_gender.isShowing()) {
					popupWindow_gender.dismiss();
					popupWindow_gender = null;
				}
				return false;
			}
		});
	}

	/**
	 * Same construction as the gender popup, for the camera and gallery choices. The outside-touch
	 * handler also nulls popupWindow, and changeheaderpicture rebuilds it next time.
	 */
	private void initPopuptWindow() {
		View popu_view = LayoutInflater.from(this).inflate(R.layout.popu_view1,
				null, false);
		TextView tv_phone = (TextView) popu_view.findViewById(R.id.tv_phone);
		TextView tv_picture = (TextView) popu_view.findViewById(R.id.tv_picture);
		TextView cancel = (TextView) popu_view.findViewById(R.id.cancel);

		tv_phone.setOnClickListener(this);
		tv_picture.setOnClickListener(this);
		cancel.setOnClickListener(this);

		popupWindow = new PopupWindow(popu_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable(0));
		popu_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}
	/**
	 * Request codes that tell the three activity results apart in onActivityResult; they only need
	 * to differ from each other.
	 */
	private static final int REQUESTCODE_CAPTURE = 542;
	private static final int REQUESTCODE_PICTRUE = 541;
	private static final int RESULT_REQUEST_CODE = 543;

	private void initData(){
	
		
	}
	
}
