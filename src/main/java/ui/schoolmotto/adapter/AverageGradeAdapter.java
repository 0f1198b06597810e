/*
 * Shows a ranking of classes by average grade, one row per entry with the class name, its average
 * and a rank number. The rank comes from the row position and not from the data, so the order of
 * the given list is the order of the ranks.
 */
package ui.schoolmotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import model.resp.GetGradeExamRespParamData;

import ui.adapter.MyBaseAdapter;

public class AverageGradeAdapter extends MyBaseAdapter {
    private ArrayList<GetGradeExamRespParamData> list;

    public AverageGradeAdapter(Context context, ArrayList<GetGradeExamRespParamData> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_averagegrade, null);
        }
        TextView className = get(convertView, R.id.className);
        TextView grade = get(convertView, R.id.grade);
        TextView ranking = get(convertView, R.id.ranking);

        LinearLayout linearLayout = get(convertView, R.id.linearLayout);
        className.setText(list.get(position).getClassName());
        grade.setText(list.get(position).getAverage().toString());
        // The rank is the position plus one, so the first row shows 1 and the fifth shows 5.
        ranking.setText((position + 1) + "");
        // Even positions, which are ranks 1, 3, 5 and so on, get the gray5 background. Odd
        // positions set no background here.
        if (position % 2 == 0) {
            linearLayout.setBackgroundResource(R.color.gray5);
        }
        return convertView;
    }
}
