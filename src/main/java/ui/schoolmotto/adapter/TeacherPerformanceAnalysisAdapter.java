/*
 * Binds one exam per row for the TeacherPerformanceAnalysis screen, showing the exam type, date,
 * subject, average and four score-band counts. getItem and getItemId return the list element and
 * its position.
 */
package ui.schoolmotto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.R;

import java.util.ArrayList;

import model.resp.ExamDistributeObject;
import model.resp.GetExamByClassRespParamData;

import ui.adapter.MyBaseAdapter;
import ui.schoolmotto.TeacherPerformanceAnalysis;

import util.FunctionUtil;

public class TeacherPerformanceAnalysisAdapter extends MyBaseAdapter{
	
	/**
	 * TeacherPerformanceAnalysis is passed to super(context), so it is a Context subtype; the
	 * inflater uses it.
	 */
	private TeacherPerformanceAnalysis context;
	private ArrayList<GetExamByClassRespParamData> list = new ArrayList<GetExamByClassRespParamData>();
    /**
     * This list is never read.
     */
    private ArrayList<ExamDistributeObject> listobject = new ArrayList<ExamDistributeObject>();

	public TeacherPerformanceAnalysisAdapter(TeacherPerformanceAnalysis context,
			ArrayList<GetExamByClassRespParamData> list) {
		super(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_preformance_analysis_item, null);
        }
		//考试描述
		TextView tvexamName = get(convertView, R.id.textView1);
		//考试日期
		TextView tvexamTime = get(convertView, R.id.textView3);
		//考试科目
		TextView tvexamSubject = get(convertView, R.id.textView2);
		//考试平均值
		TextView tvexamAverage = get(convertView, R.id.textView5);
		//考试的相应分布段的实体
		TextView tvscore_d = get(convertView, R.id.score_d);
		TextView tvscore_c = get(convertView, R.id.score_c);
		TextView tvscore_b = get(convertView, R.id.score_b);
		TextView tvscore_a = get(convertView, R.id.score_a);
		// For a non-empty list the row is bound; otherwise the view is returned as inflated or
		// recycled.
		if(null!=list&&!list.isEmpty()){
			GetExamByClassRespParamData data = list.get(position) ;
			tvexamName.setText(data.getExamType());
			tvexamTime.setText(FunctionUtil.formatDate(data.getExamDate()));
			// The "" + concatenation turns subject and average into text, which also turns a null
			// into "null".
			tvexamSubject.setText(""+data.getSubject());
			tvexamAverage.setText(""+data.getAverage());
 			//考试的各个区间的对象
			  tvscore_d.setText(""+data.getDistributeList().get(0).getDistributeCount());
			  tvscore_c.setText(""+data.getDistributeList().get(1).getDistributeCount());
			  tvscore_b.setText(""+data.getDistributeList().get(2).getDistributeCount());
			  tvscore_a.setText(""+data.getDistributeList().get(3).getDistributeCount());
			
		}
		return convertView;
	}

}
