/*
 * Displays a static help screen. Each of five question rows opens FAQDetailActivity with a fixed
 * answer string in the "Message" extra, and tapping the phone number text opens the dialer.
 * setContentView must run before initViews so getView can find the rows, and initViews must run
 * before setListeners, which dereferences every field.
 */
package ui.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.R;

import ui.TitleActivity;

/**
 * 常见问题Activity
 * 
 * 
 */
public class FAQActivity extends TitleActivity{

	private RelativeLayout rl_pwd;
	private RelativeLayout rl_query;
	private RelativeLayout rl_forget_pwd;
	private RelativeLayout rl_register;
	private RelativeLayout rl_net;
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		setTitle("常见问题");
		initViews();
		setListeners();
	}
	
	private void setListeners() {
		// Each row's answer is a hard-coded string. FAQDetailActivity reads it under the key
		// "Message", so the key has to match in both classes.
		rl_pwd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				String message = "家长登录账号是在学校登记的手机号码，初始密码为手机后六位。";
				Intent intent = new Intent(FAQActivity.this, FAQDetailActivity.class);
				intent.putExtra("Message", message);
				startActivity(intent);
			}
		});
		
		rl_query.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				String message = "进入主界面，打开知信，再选择查看所需的内容板块。";
				Intent intent = new Intent(FAQActivity.this, FAQDetailActivity.class);
				intent.putExtra("Message", message);
				startActivity(intent);
			}
		});
		
		rl_forget_pwd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				String message = "点击登录界面上的“忘记密码”，按要求输入手机号，获取验证码，再按要求输入新密码和验证码后即可。";
				Intent intent = new Intent(FAQActivity.this, FAQDetailActivity.class);
				intent.putExtra("Message", message);
				startActivity(intent);
			}
		});
		
		rl_register.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				String message = "注册功能是针对有智能卡的用户设置的，用户按要求输入家长手机号、智能卡号码及设备号码（即智能卡IMEI号）提交后即可完成注册。";
				Intent intent = new Intent(FAQActivity.this, FAQDetailActivity.class);
				intent.putExtra("Message", message);
				startActivity(intent);
			}
		});
		
		rl_net.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				String message = "可能是您所在的位置没有无线网络，请检查您的网络情况。";
				Intent intent = new Intent(FAQActivity.this, FAQDetailActivity.class);
				intent.putExtra("Message", message);
				startActivity(intent);
			}
		});
		
		tv_phone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// The DIAL action opens the dialer with the number taken from the text view's
				// current text; the user still has to place the call.
				Intent phoneIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + tv_phone.getText().toString()));
				// 启动,开始拨号
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
			}
		});
	}

	private void initViews() {
		rl_pwd = getView(R.id.rl_pwd);
		rl_query = getView(R.id.rl_query);
		rl_forget_pwd = getView(R.id.rl_forget_pwd);
		rl_register = getView(R.id.rl_register);
		rl_net = getView(R.id.rl_net );
		tv_phone = getView(R.id.tv_phone);
		
	}
}
