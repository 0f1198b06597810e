/*
 * List adapter that shows one row per subject entry, each row inflated from item_classname and
 * filled only with that entry's name. Rows follow the size and order of the list given to the
 * constructor.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import model.resp.GetSubjectListRespParamData;

import ui.adapter.MyBaseAdapter;

public class AddScheduleClassAdapter extends MyBaseAdapter {
    private ArrayList<GetSubjectListRespParamData> list_class;

    public AddScheduleClassAdapter(Context context, ArrayList<GetSubjectListRespParamData> list_class) {
        super(context);
        this.list_class = list_class;
    }

    @Override
    public int getCount() {
        return list_class.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is passed in. A reused row keeps its
            // views, and only its text is set again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classname, null);
        }

        TextView tv_class_name = get(convertView,R.id.tv_class_name);

        tv_class_name.setText(list_class.get(position).getName());

        return convertView;
    }


}
