/*
 * Binds each GPS point to a list row showing its 1-based number, formatted time, type, site type,
 * coordinates and description; setData swaps in a new list and refreshes.
 */
package ui.guardianship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;
import java.util.List;

import model.resp.GetGpsRespParamData;

import ui.adapter.MyBaseAdapter;

import util.FunctionUtil;
import util.GPSToGCJ;

public class TrailAdapter extends MyBaseAdapter {
    private TextView tvaddress;
    private List<GetGpsRespParamData> list = new ArrayList<>();

    public TrailAdapter(Context context, List<GetGpsRespParamData> list) {
        super(context);
        this.list = list;
    }

    public void setData(List<GetGpsRespParamData> list) {
        // Replaces the reference instead of copying, so later changes to the caller's list appear
        // after the next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.trail_layout_item, null);
        }
        TextView tvdate = get(view, R.id.textViewdate);
        TextView tv_trail = get(view, R.id.text_trail);
        TextView tv_type = get(view, R.id.tv_type);
        TextView tv_siteType = get(view, R.id.tv_siteType);
        TextView tv_coordinate = get(view, R.id.tv_coordinate);
        // The 1-based number matches the marker labels on the trail map screen.
        tv_trail.setText("" + (position + 1));
        GetGpsRespParamData data = list.get(position);
        tvdate.setText(FunctionUtil.times(data.getTime()));
        tv_type.setText("" + data.getType());
        tv_siteType.setText("" + data.getSiteType());
        tvaddress = get(view, R.id.textViewaddress);

        // siteType 1 points are converted with GPSToGCJ and shown as latitude,longitude from
        // result indices 1 and 0; other points show the stored strings in the same order.
        if (data.getSiteType() == 1) {
            double[] transGPS = GPSToGCJ.transform(Double.parseDouble(data.getLongitude()), Double.parseDouble(data.getLatitude()));
            tv_coordinate.setText(transGPS[1] + "," + transGPS[0]);
        } else {
            tv_coordinate.setText(data.getLatitude() + "," + data.getLongitude());
        }
        // TextUtils.isEmpty treats null and empty descriptions alike, and both show the
        // placeholder.
        if (TextUtils.isEmpty(data.getDesc())) {
            tvaddress.setText("无数据");
        } else {
            tvaddress.setText(data.getDesc());
        }
        return view;
    }
}
