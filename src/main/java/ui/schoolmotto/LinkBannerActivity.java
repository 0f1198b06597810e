/*
 * Shows a web page in a WebView with JavaScript enabled. The bar title comes from the "title"
 * extra and the address from the "linkUrl" extra.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.webkit.WebView;

import com.evderen.R;

import ui.TitleActivity;

/**
 * 广告/链接页面：标题取自 extra "title"，网页取自 extra "linkUrl"
 */
public class LinkBannerActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_banner);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
