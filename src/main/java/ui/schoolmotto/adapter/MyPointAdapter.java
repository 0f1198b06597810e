/*
 * Lists point entries. Each row shows the point name, the day as formatted by
 * FunctionUtil.getEnrolledTime1, and the amount with a sign and color that depend on the type. An
 * empty name or day is written as an empty string, so a recycled row does not keep an earlier
 * entry's text.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.List;

import model.req.PointDetail;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;

public class MyPointAdapter extends MyBaseAdapter {

    private List<PointDetail> list_point;

    public MyPointAdapter(Context context, List<PointDetail> list_point) {
        super(context);
        this.list_point = list_point;
    }

    @Override
    public int getCount() {
        return list_point.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_point, null);
        }

        TextView tv_point_name = (TextView) convertView.findViewById(R.id.point_name);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_point = (TextView) convertView.findViewById(R.id.point);
        TextView tv_part = (TextView) convertView.findViewById(R.id.tv_part);

        if (!TextUtils.isEmpty(list_point.get(position).getPointName())) {
            tv_point_name.setText(list_point.get(position).getPointName());
        } else {
            tv_point_name.setText("");
        }

        if (!TextUtils.isEmpty(list_point.get(position).getPointDay())) {
            tv_time.setText(FunctionUtil.getEnrolledTime1(context, list_point.get(position).getPointDay()));
        } else {
            tv_time.setText("");
        }

        // Type 1 is shown with "+" in green. Any other type is shown with "-" in red, and the
        // stored point follows the sign as it is. For example, type 1 with point 5 shows "+5", and
        // type 2 with point 5 shows "-5".
        if (list_point.get(position).getType() == 1) {
            tv_point.setText("+" + list_point.get(position).getPoint());
            tv_point.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            tv_point.setText("-" + list_point.get(position).getPoint());
            tv_point.setTextColor(context.getResources().getColor(R.color.red));
        }

        return convertView;
    }
}
