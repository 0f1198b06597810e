/*
 * Draws a line chart of a subject's grades passed in through the intent. onCreate reads the
 * subject name, a total count string and the grade list, and fills the two header texts. It then
 * converts the grades into chart data with getLineData, and showChart styles that data and
 * attaches it to the chart.
 */
package ui.schoolmotto;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.evderen.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import ui.TitleActivity;

public class ParentLineChartActivity extends TitleActivity {
    private LineChart mLineChart;
    private String Subject;
    private String Count;
    /**
     * Grades as strings in chart order. The list is replaced by the intent's list in onCreate, and
     * each entry must parse as a float.
     */
    ArrayList<String> gradeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_line_chart);
        setTitle("成绩统计图");
        mLineChart = (LineChart) findViewById(R.id.line_chart);
        Intent intent = getIntent();
        Subject = intent.getStringExtra("Subject");
        Count = intent.getStringExtra("Count");
        gradeList = intent.getStringArrayListExtra("Grade");
        setViews();
        // One chart point per grade.
        LineData mLineData = getLineData(gradeList.size(), 100);
        showChart(mLineChart, mLineData, Color.rgb(114, 188, 223));
    }

    private void setViews() {
        TextView tvgrade = (TextView) findViewById(R.id.textView7);
        tvgrade.setText(Subject+"成绩统计");
        TextView tvcount = (TextView) findViewById(R.id.textView8);
        // Count is shown exactly as passed, independent of the grade list's size.
        tvcount.setText("总数："+Count+"次");
    }


    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Only the left Y axis is drawn.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription("次数");
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");
        //设置能够缩放
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(Color.WHITE);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        //是否能够双指缩放
        lineChart.setPinchZoom(false);
        lineChart.setData(lineData);
        //隐藏标注
        lineChart.getLegend().setEnabled(false);

    }

    /**
     * Builds count + 1 X labels and count points, leaving label 0 without a point so the first
     * grade sits one step in from the left edge. With grades ["80", "95"], the labels are "0",
     * "1", "2" and the entries are 80 at index 1 and 95 at index 2.
     */
    private LineData getLineData(int count, float range) {
        //X轴标识
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count + 1; i++) {
            xValues.add("" + i);
        }
        //Y轴数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        float value;
        for (int i = 1; i < count + 1; i++) {
            // Float.valueOf throws NumberFormatException on a grade that is not a number.
            value = Float.valueOf(gradeList.get(i - 1));
            yValues.add(new Entry(value, i));
        }
        //Y轴上点的描述
        LineDataSet lineDataSet = new LineDataSet(yValues, "aaaaaaa");
        //线的宽度
        lineDataSet.setLineWidth(1.75f);
        //圆点的大小
        lineDataSet.setCircleSize(3f);
        lineDataSet.setColor(Color.BLUE);
        lineDataSet.setCircleColor(Color.BLUE);
        lineDataSet.setHighLightColor(Color.BLUE);
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        // X labels and data sets are paired by index, so each entry's X index must stay below
        // xValues.size().
        LineData lineData = new LineData(xValues, lineDataSets);
        return lineData;
    }
}
