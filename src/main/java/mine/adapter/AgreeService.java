/*
 * Shows the user agreement as a web page in a titled screen: onCreate inflates the layout, finds
 * the WebView and hands it to setwebView, which enables JavaScript, turns off file access, starts
 * loading the page and switches the title between a loading text and the agreement title as
 * progress changes.
 */
package mine.adapter;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evderen.R;

import ui.TitleActivity;

/**
 * 用户条约页面
 */
public class AgreeService extends TitleActivity {
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree_service);
		
		wv = (WebView) findViewById(R.id.webView);
		
		setwebView();
	}
	
	private void setwebView() {
		// 设置使支持javascript脚本
		wv.getSettings().setJavaScriptEnabled(true); 
		
		WebSettings webSettings = wv.getSettings(); 
		webSettings.setAllowFileAccess(false); 
		
		wv.loadUrl("http://x.agreement.example:8080/child-api/agreement.html");
		
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				 // Progress is reported in percent, so only a full 100 sets the final title; any
				 // lower value shows the loading text again.
				 if (newProgress == 100) { 
					 setTitle("第一线用户条约");
				 } else {
					 setTitle("加载中.......");
				 }
			}
		});
	}
}
