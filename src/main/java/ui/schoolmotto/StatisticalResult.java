/*
 * Shows attendance statistics for one class over a date range. The absent, late and early-leave
 * counts passed in the intent appear as numbers and as a percentage pie chart. onCreate only sets
 * the layout and calls initView. initView configures the chart, reads the extras, fills the text
 * views and finally calls initPieChartData to build the chart's single data set.
 */
package ui.schoolmotto;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.evderen.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;

import ui.TitleActivity;

/**
 * 饼状图展示统计结果
 */
public class StatisticalResult extends TitleActivity{

	private TextView tv_absenceCount,tv_lateCount,tv_earlyLeaveCount,tv_time,tv_class_name;
	/**
	 * Filled from intent extras in initView; each defaults to 1 when its extra is missing.
	 */
	private long absenceCount,lateCount,earlyLeaveCount;//缺勤人数 迟到人数 早退人数
	private String start_time,end_time,class_name;
	private PieChart mChart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.statistical_result);
		setContentView(R.layout.statistcal_result);
		initView();
	}
	private void initView() {
		tv_absenceCount = getView(R.id.tv_absenceCount);
		tv_lateCount = getView(R.id.tv_lateCount);
		tv_earlyLeaveCount = getView(R.id.tv_earlyLeaveCount);
		tv_time = getView(R.id.tv_time);
		tv_class_name = getView(R.id.tv_class_name);

		/**
		 * 饼图部分
		 */
		mChart = getView(R.id.spread_pie_chart);
        // Slices are labelled with their share of the total; for example, counts 2, 1 and 1 show
        // as 50%, 25% and 25%.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        // Both radii are percentages of the chart radius, so a ring between 58 and 61 percent is
        // drawn around the transparent hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        // Slice labels are hidden, so the category names appear only in the legend to the right of
        // the chart.
        mChart.setDrawSliceText(false);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        l.setYOffset(5f);

		 absenceCount =getIntent().getLongExtra("absenceCount",1);
		 lateCount =getIntent().getLongExtra("lateCount",1);
		 earlyLeaveCount=getIntent().getLongExtra("earlyLeaveCount",1);


		start_time = getIntent().getStringExtra("start_time");
		end_time = getIntent().getStringExtra("end_time");
		class_name = getIntent().getStringExtra("class_name");
		// A zero count is drawn in black; nonzero counts keep the text color from the layout.
		if (absenceCount == 0){
			tv_absenceCount.setTextColor(getResources().getColor(R.color.black));
		}
		if (lateCount == 0){
			tv_lateCount.setTextColor(getResources().getColor(R.color.black));
		}
		if (earlyLeaveCount == 0){
			tv_earlyLeaveCount.setTextColor(getResources().getColor(R.color.black));
		}
		tv_absenceCount.setText(absenceCount+"");
		tv_lateCount.setText(lateCount+"");
		tv_earlyLeaveCount.setText(earlyLeaveCount+"");
		tv_time.setText(start_time+" 至 "+end_time);
		tv_class_name.setText(class_name);
		initPieChartData();

	}

	private void initPieChartData() {
		String [] from =new String[]{getResources().getString(R.string.absent),getResources().getString(R.string.late),getResources().getString(R.string.leave_early)};
		// The counts become strings here and are parsed back with Integer.parseInt when the
		// entries are built.
		String [] from_nums =new String[]{absenceCount+"",lateCount+"",earlyLeaveCount+""};
		int value_lengh = from.length;
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		if (from_nums.length > 0) {
			for (int i = 0; i < value_lengh; i++) {
				// Each entry takes its count as the value and i as the x index, which pairs it
				// with label i in xVals: absent, late, then leave early.
				yVals1.add(new Entry(Integer.parseInt(from_nums[i]), i));
			}
		}

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < value_lengh; i++) {
			xVals.add(from[i]);
		}

		// create a dataset and give it a type
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// add a lot of colors

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// The color templates are concatenated; the data set assigns colors by slice index, so the
		// three slices take the first three colors of the list.
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);
		mChart.invalidate();

	}
}
