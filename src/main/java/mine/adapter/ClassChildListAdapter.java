/*
 * Lists a class's children with avatar, name and a checkbox whose ticked state lives in a static
 * map from row position to boolean. The constructor replaces that map and marks every row
 * unticked; a click flips its row's entry, and getView reads the entry back to set the box, so
 * other code can read the choices through getIsSelected.
 */
package mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.resp.GetClassChildListRespParamData;

import ui.adapter.MyBaseAdapter;

import util.SharedPreferencesUtil;

public class ClassChildListAdapter extends MyBaseAdapter {

	private List<GetClassChildListRespParamData> list = new ArrayList<GetClassChildListRespParamData>();
	/**
	 * Static, so all instances share it and each new adapter discards the earlier choices; keys
	 * are row positions, not child ids.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private int type=0;

	public ClassChildListAdapter(Context context,
			List<GetClassChildListRespParamData> list,int type) {
		super(context);
		this.list = list;
		this.type=type;
		isSelected = new HashMap<Integer, Boolean>();
		initData();
	}

	/**
	 * Runs after the map is created; for a list of 3 it stores 0, 1 and 2, each mapped to false.
	 */
	private void initData() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 实例化item布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chilren_list_adapter_item, null);
		}
		String image_url = (String) SharedPreferencesUtil.getParam(context,
				"imageDownloadPath", "");
		CircleImageView person_image = get(convertView,
				R.id.person_image);
		TextView tv_name = get(convertView, R.id.tv_name);
		CheckBox cb_choose = get(convertView, R.id.cb_choose);
		if (!TextUtils.isEmpty(list.get(position).getName())) {
			tv_name.setText("姓名："+list.get(position).getName());
		} else {
			tv_name.setText("姓名：");
		}
		ImageLoader.getInstance().displayImage(
				image_url + list.get(position).getPicUrl(), person_image);
		
		// Only type 2 changes the checkbox visibility here.
		if(type==2){
			cb_choose.setVisibility(View.VISIBLE);
		}
		
		// The listener is set before setChecked, and setChecked does not fire click listeners, so
		// restoring the box never toggles the map; only a user tap does.
		cb_choose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					setIsSelected(isSelected);
				} else {
					isSelected.put(position, true);
					setIsSelected(isSelected);
				}
			}
		});

		// Rows are recycled, so the box is reset from this position's entry every time.
		cb_choose.setChecked(ClassChildListAdapter.getIsSelected().get(position));
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ClassChildListAdapter.isSelected = isSelected;
	}
}
