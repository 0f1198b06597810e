/*
 * Shows a single announcement whose title, body, date and sender come from the intent extras
 * "title", "message", "data" and "name". onCreate binds the four text views in initView before
 * initData fills them.
 */
package ui.schoolmotto;

import android.os.Bundle;
import android.widget.TextView;

import com.evderen.R;

import ui.TitleActivity;

public class AnnouncementDetail extends TitleActivity {
	private TextView tv_title;
	private TextView tv_data;
	private TextView tv_content;
	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(R.string.announcement_detail);
		setContentView(R.layout.announcement_detail2);
		
		initView();
		
		initData();
	}

	private void initData() {
		String title = getIntent().getStringExtra("title");
		String message = getIntent().getStringExtra("message");
		String data = getIntent().getStringExtra("data");
		String name = getIntent().getStringExtra("name");
		tv_title.setText(title);
		// The body is prefixed with two tabs as a first-line indent.
		tv_content.setText("\t\t" + message);
		tv_data.setText(data);
		// The sender name is shown after a fixed source label.
		tv_name.setText("来源:"+name);
	}

	private void initView() {
		tv_title = getView(R.id.tv_title);
		tv_data = getView(R.id.tv_data);
		tv_content = getView(R.id.tv_content);
		tv_name = getView(R.id.tv_sendUser);
		
	}
	
}
