package mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evderen.R;
import com.umeng.analytics.MobclickAgent;

import ui.BaseFragment;

/**
 * Fragment for the parent's password recovery. The entered numbers are only captured here; the
 * get-code button opens SetPassword without passing them on.
 */
public class ParentPasswordFindFragment  extends BaseFragment{
	private EditText et_child_number;
	private EditText et_parent_number;
	
	private Button btn_getCode;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after handleNecessaryOption has bound the views, so btn_getCode is non-null by this
		// point.
		initListener();
	}

	private void initListener(){
		btn_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), SetPassword.class));
			}
		});

	}

	@Override
	protected void handleNecessaryOption(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		et_child_number = (EditText)view.findViewById(R.id.child_number);
		et_parent_number = (EditText)view.findViewById(R.id.parent_number);
		btn_getCode = (Button)view.findViewById(R.id.get_code);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.parent_password_find;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause, so each visible period
		// is counted once under this fragment's name.
		MobclickAgent.onPageStart("ParentPasswordFindFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ParentPasswordFindFragment"); 
	}

}
