package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static ui.schoolmotto.SchoolRecords.click;
import static ui.schoolmotto.SchoolRecords.next;
import static ui.schoolmotto.SchoolRecords.openMenu;
import static ui.schoolmotto.SchoolRecords.text;
import static ui.schoolmotto.SchoolRecords.waitRows;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import testing.AppTestSupport;

/**
 * Exam results: a parent's child by subject with a subject's chart, a teacher's class exams with
 * the scores of one, and the school's class averages of a grade's exam and subject.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAnalysisTest {

    @Test
    public void parentSeesResultsBySubjectAndASubjectsChart() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.PARENT, 1);
        ParentPerformanceAnalysisActivity screen = openMenu("成绩分析", ParentPerformanceAnalysisActivity.class);
        final LinearLayout subjects = (LinearLayout) screen.findViewById(R.id.linearLayout11);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getChildCount() == 2;
            }
        });
        View chinese = subjects.getChildAt(0);
        assertEquals("语文成绩", textOf(chinese, R.id.textViewGrade));
        assertEquals("总数：2", textOf(chinese, R.id.textViewNum));
        GridView grid = (GridView) chinese.findViewById(R.id.mGridView);
        // header, then the exams oldest first: number, date, mark, class average
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(Arrays.asList("次数", "1", "92", "80.2", "2", "95"), Arrays.asList(cell(grid, 0), cell(grid, 4), cell(grid, 6),
                cell(grid, 7), cell(grid, 8), cell(grid, 10)));

        grid.performItemClick(null, 5, 5);
        ParentLineChartActivity chart = next(screen, ParentLineChartActivity.class);
        assertEquals("语文成绩统计", textOf(chart, R.id.textView7));
        assertEquals("总数：2次", textOf(chart, R.id.textView8));
        List<Entry> marks = ((LineChart) chart.findViewById(R.id.line_chart)).getData().getDataSets().get(0).getYVals();
        assertEquals(2, marks.size());
        assertEquals(92f, marks.get(0).getVal(), 0);
        assertEquals(1, marks.get(0).getXIndex());
        assertEquals(95f, marks.get(1).getVal(), 0);
    }

    @Test
    public void teacherSeesExamBandsAndOneExamsScoresByChild() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        TeacherPerformanceAnalysis screen = openMenu("成绩分析", TeacherPerformanceAnalysis.class);
        PullToRefreshListView exams = (PullToRefreshListView) screen.findViewById(R.id.listView);
        waitRows(exams, 3);
        assertEquals("单元测验", text(exams, 0, R.id.textView1));
        assertEquals("语文", text(exams, 0, R.id.textView2));
        assertEquals("90.2", text(exams, 0, R.id.textView5));
        assertEquals(Arrays.asList("0", "0", "3", "2"), Arrays.asList(text(exams, 0, R.id.score_d), text(exams, 0, R.id.score_c),
                text(exams, 0, R.id.score_b), text(exams, 0, R.id.score_a)));

        click(exams, 2);
        TeacherSubjectScore scores = next(screen, TeacherSubjectScore.class);
        assertEquals("期中考试(语文)", textOf(scores, R.id.text_title));
        assertEquals("80.2", textOf(scores, R.id.textViewaverage));
        PullToRefreshListView children = (PullToRefreshListView) scores.findViewById(R.id.listview111);
        waitRows(children, 5);
        assertEquals(Arrays.asList("周小芳", "58", "5"), Arrays.asList(text(children, 4, R.id.tv_name), text(children, 4, R.id.tv_mark),
                text(children, 4, R.id.tv_ranking)));
    }

    @Test
    public void schoolRanksClassAveragesOfAGradesExamSubject() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        SchoolPerformanceAnalysisActivity grades = openMenu("成绩分析", SchoolPerformanceAnalysisActivity.class);
        PullToRefreshListView gradeList = (PullToRefreshListView) grades.findViewById(R.id.listview_class);
        waitRows(gradeList, 2);
        assertEquals("三年级", text(gradeList, 0, R.id.tv_class_name));
        click(gradeList, 0);

        SchoolChooseExamActivity exams = next(grades, SchoolChooseExamActivity.class);
        final LinearLayout blocks = (LinearLayout) exams.findViewById(R.id.linearLayout11);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blocks.getChildCount() == 2;
            }
        });
        assertEquals("期中考试", textOf(blocks.getChildAt(0), R.id.examName));
        GridView subjects = (GridView) blocks.getChildAt(0).findViewById(R.id.mGridView);
        assertEquals("数学", cell(subjects, 1));
        subjects.performItemClick(null, 1, 1);

        AverageGradeActivity averages = next(exams, AverageGradeActivity.class);
        PullToRefreshListView classes = (PullToRefreshListView) averages.findViewById(R.id.listview_class);
        waitRows(classes, 2);
        assertEquals(Arrays.asList("三年级一班", "88.2", "1"), Arrays.asList(text(classes, 0, R.id.className), text(classes, 0, R.id.grade),
                text(classes, 0, R.id.ranking)));
        assertEquals(Arrays.asList("三年级二班", "86.9", "2"), Arrays.asList(text(classes, 1, R.id.className), text(classes, 1, R.id.grade),
                text(classes, 1, R.id.ranking)));
    }

    private static String cell(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_cell)).getText().toString();
    }

    private static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
