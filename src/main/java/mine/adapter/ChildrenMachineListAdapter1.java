/*
 * Binds a list of children to rows that show a round avatar and a nickname label. getView reuses
 * or inflates the row layout, shows the nickname or falls back to the name, and loads the avatar
 * from a stored image path prefix joined with each child's picture path.
 */
package mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import model.resp.GetChildByUserRespParamData;

import ui.adapter.MyBaseAdapter;
import ui.position.TimePosition;

import util.SharedPreferencesUtil;

public class ChildrenMachineListAdapter1 extends MyBaseAdapter {

	private List<GetChildByUserRespParamData> list = new ArrayList<GetChildByUserRespParamData>();
	public TimePosition activity;

	public ChildrenMachineListAdapter1(Context context,
			List<GetChildByUserRespParamData> list) {
		super(context);
		this.list = list;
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

		// Read for every row; when nothing is stored the prefix is empty, so the picture path is
		// used as it stands.
		String image_url = (String) SharedPreferencesUtil.getParam(context,
				"imageDownloadPath", "");
		CircleImageView person_image = get(convertView,
				R.id.person_image);
		TextView tv_name = get(convertView, R.id.tv_name);

		// 判断昵称是否为空，有则显示昵称，没有则显示姓名
		if (TextUtils.isEmpty(list.get(position).getNickname())
				|| "null".equals(list.get(position).getNickname())) {
			tv_name.setText("昵称："+list.get(position).getName());
		} else {
			tv_name.setText("昵称："+list.get(position).getNickname());
		}

		ImageLoader.getInstance().displayImage(
				image_url + list.get(position).getPicUrl(), person_image);
		
		
		return convertView;
	}
}
