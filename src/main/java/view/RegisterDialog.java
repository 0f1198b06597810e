/*
 * Shows a titled dialog listing ClazzModel entries, one clickable row each. Clicking a row closes
 * the dialog and passes that entry's uuid and name to the registered listener. The constructor
 * only stores the title and list; onCreate looks up the views and then fills them, so setTitile
 * and showListView need onCreate to have run first.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import ui.schoolmotto.Model.ClazzModel;

import view.adapter.CommonAdapter;
import view.adapter.ViewHolder;

public class RegisterDialog extends Dialog {

	private String title;
	private List<ClazzModel> list;
	private int resid;
	private TextView tv_title;
	private ListView listView_dialog;
	private MySelectListener mListener;

	public RegisterDialog(Context context, String title, ArrayList<ClazzModel> list,
			int resid) {
		super(context, R.style.MyDialogStyle);
		this.title = title;
		this.list = list;
		this.resid = resid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		tv_title=(TextView) findViewById(R.id.tv_title);
		listView_dialog=(ListView) findViewById(R.id.listview_alertdialog);
		// Runs after both findViewById calls, because setTitile and showListView write to the view
		// fields they fill.
		setTitile(title);
		showListView(list);
	}
	
	protected void setTitile(String title){
		tv_title.setText(title);
	}
	
	public interface MySelectListener{
		void handleSelect(String uuid,String name);
	}
	
	/**
	 * The listener is read only when a row is clicked, so it can be set before or after the dialog
	 * is shown.
	 */
	public void setMySelectListener(MySelectListener listener){
		this.mListener=listener;
	}
	
	public void showListView(final List<ClazzModel> list){
		listView_dialog.setAdapter(new CommonAdapter<ClazzModel>(getContext(), list, R.layout.mydialog_item) {
			@Override
			public void convert(ViewHolder helper, final ClazzModel item) {
				helper.setText(R.id.rb_class, item.getName());
				helper.getView(R.id.rb_class).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog closes even with no listener set; the selection is then
						// dropped.
						dismiss();
						if(mListener!=null){
							mListener.handleSelect(item.getUuid(),item.getName());
						}
					}
				});
				
			}
		});
	}
	

}
