/*
 * Shows one FAQ answer that FAQActivity passes in the "Message" extra, indented with three tabs.
 */
package ui.set;

import android.os.Bundle;
import android.widget.TextView;

import com.evderen.R;

import ui.TitleActivity;

/**
 * 常见问题回答Activity
 * 
 * 
 */
public class FAQDetailActivity extends TitleActivity {

	private TextView tv_message;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_detail);
		setTitle("问题详情");
		initViews();
		initData();
	}

	private void initData() {

		String message = getIntent().getStringExtra("Message");
		// If the extra is absent, string concatenation produces the text "null" after the tabs.
		tv_message.setText("\t\t\t" + message);
		
	}

	private void initViews() {
		tv_message = getView(R.id.tv_message);
		
	}
}
