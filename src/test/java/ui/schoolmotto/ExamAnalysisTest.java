/*
 * Drives the exam-result screens through Robolectric for the parent, teacher and school accounts,
 * using data served by server(). Each test opens a screen from the menu and polls until its rows
 * or blocks arrive. It then checks the shown text and follows a tap into the next screen, started
 * from the intent the previous screen launched.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.openMenu;
import static testing.AppTestSupport.refusedPagesAskedAgain;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evderen.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;


/**
 * Exam results: a parent's child by subject with a subject's chart, a teacher's class exams with
 * the scores of one, and the school's class averages of a grade's exam and subject.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAnalysisTest {

    @Test
    public void parentSeesResultsBySubjectAndASubjectsChart() {
        server();
        loginAs(PARENT, 1);
        ParentPerformanceAnalysisActivity screen = openMenu("成绩分析", ParentPerformanceAnalysisActivity.class);
        LinearLayout subjects = (LinearLayout) screen.findViewById(R.id.linearLayout11);
        // The subject blocks arrive after the screen opens, so their count is polled rather than
        // read at once; block 0 is the Chinese subject.
        waitFor(() -> subjects.getChildCount() == 2);
        View chinese = subjects.getChildAt(0);
        assertEquals("语文成绩", text(chinese, R.id.textViewGrade));
        assertEquals("总数：2", text(chinese, R.id.textViewNum));
        GridView grid = (GridView) chinese.findViewById(R.id.mGridView);
        // header, then the exams oldest first: number, date, mark, class average
        assertEquals(12, grid.getAdapter().getCount());
        // The grid has four columns, so the 12 cells are a header row plus two exam rows: index 4
        // starts exam 1 (mark 92 at 6, class average 80.2 at 7) and index 8 starts exam 2 (mark 95
        // at 10).
        assertEquals(Arrays.asList("次数", "1", "92", "80.2", "2", "95"), Arrays.asList(cell(grid, 0), cell(grid, 4), cell(grid, 6),
                cell(grid, 7), cell(grid, 8), cell(grid, 10)));

        // Position 5 is the first exam's date cell; the tap opens this subject's chart, built from
        // the intent that started(screen) returns.
        grid.performItemClick(null, 5, 5);
        ParentLineChartActivity chart = start(ParentLineChartActivity.class, started(screen));
        assertEquals("语文成绩统计", text(chart, R.id.textView7));
        assertEquals("总数：2次", text(chart, R.id.textView8));
        // The first data set holds one entry per exam, in grid order; the first mark sits at x
        // index 1, the exam's number, not at 0.
        List<Entry> marks = ((LineChart) chart.findViewById(R.id.line_chart)).getData().getDataSets().get(0).getYVals();
        assertEquals(2, marks.size());
        assertEquals(92f, marks.get(0).getVal(), 0);
        assertEquals(1, marks.get(0).getXIndex());
        assertEquals(95f, marks.get(1).getVal(), 0);
    }

    @Test
    public void teacherSeesExamBandsAndOneExamsScoresByChild() {
        server();
        loginAs(TEACHER, 2);
        TeacherPerformanceAnalysis screen = openMenu("成绩分析", TeacherPerformanceAnalysis.class);
        ListView exams = list(screen, R.id.listView);
        // The teacher's class has three exams, and row 0 is a Chinese unit test averaging 90.2.
        waitRows(exams, 3);
        View unitTest = row(exams, 0);
        assertEquals("单元测验", text(unitTest, R.id.textView1));
        assertEquals("语文", text(unitTest, R.id.textView2));
        assertEquals("90.2", text(unitTest, R.id.textView5));
        // The band counters read d, c, b, a: none in d or c, three in b and two in a, five
        // children in all.
        assertEquals(Arrays.asList("0", "0", "3", "2"), Arrays.asList(text(unitTest, R.id.score_d), text(unitTest, R.id.score_c),
                text(unitTest, R.id.score_b), text(unitTest, R.id.score_a)));

        // Row 2 is the midterm; its score screen puts the subject in parentheses after the exam
        // name and shows its average, 80.2.
        clickRow(exams, 2);
        TeacherSubjectScore scores = start(TeacherSubjectScore.class, started(screen));
        assertEquals("期中考试(语文)", text(scores, R.id.text_title));
        assertEquals("80.2", text(scores, R.id.textViewaverage));
        ListView children = list(scores, R.id.listview111);
        // Five children are listed, and the last row, rank 5, holds the mark 58.
        waitRows(children, 5);
        View last = row(children, 4);
        assertEquals(Arrays.asList("周小芳", "58", "5"), Arrays.asList(text(last, R.id.tv_name), text(last, R.id.tv_mark),
                text(last, R.id.tv_ranking)));
    }

    @Test
    public void teacherPullsAgainThePageOfExamsThatFailed() throws Exception {
        StandInServer server = server();
        // Four copies of the first exam, each under its own uuid, raise the class from three exams
        // to seven, more than the 6 passed to refusedPagesAskedAgain.
        for (int i = 0; i < 4; i++) {
            // A new HashMap is used so that changing the uuid leaves the original record as it
            // was.
            Map<String, Object> exam = new HashMap<>(server.records("/api/class/exam").get(0));
            exam.put("uuid", "exam-extra" + i);
            server.records("/api/class/exam").add(exam);
        }
        loginAs(TEACHER, 2);
        TeacherPerformanceAnalysis screen = openMenu("成绩分析", TeacherPerformanceAnalysis.class);
        refusedPagesAskedAgain(list(screen, R.id.listView), 6);
    }

    @Test
    public void schoolRanksClassAveragesOfAGradesExamSubject() {
        server();
        loginAs(SCHOOL, 3);
        SchoolPerformanceAnalysisActivity grades = openMenu("成绩分析", SchoolPerformanceAnalysisActivity.class);
        ListView gradeList = list(grades, R.id.listview_class);
        waitRows(gradeList, 2);
        assertEquals("三年级", text(row(gradeList, 0), R.id.tv_class_name));
        clickRow(gradeList, 0);

        SchoolChooseExamActivity exams = start(SchoolChooseExamActivity.class, started(grades));
        LinearLayout blocks = (LinearLayout) exams.findViewById(R.id.linearLayout11);
        // The chosen grade has two exam blocks, each with its own subject grid; in the first block
        // cell 1 is mathematics, and tapping it opens that exam and subject's class averages.
        waitFor(() -> blocks.getChildCount() == 2);
        assertEquals("期中考试", text(blocks.getChildAt(0), R.id.examName));
        GridView subjects = (GridView) blocks.getChildAt(0).findViewById(R.id.mGridView);
        assertEquals("数学", cell(subjects, 1));
        subjects.performItemClick(null, 1, 1);

        AverageGradeActivity averages = start(AverageGradeActivity.class, started(exams));
        ListView classes = list(averages, R.id.listview_class);
        waitRows(classes, 2);
        View first = row(classes, 0);
        // The classes come highest average first and are ranked from 1: 88.2 ranks 1 and 86.9
        // ranks 2.
        assertEquals(Arrays.asList("三年级一班", "88.2", "1"), Arrays.asList(text(first, R.id.className), text(first, R.id.grade),
                text(first, R.id.ranking)));
        View second = row(classes, 1);
        assertEquals(Arrays.asList("三年级二班", "86.9", "2"), Arrays.asList(text(second, R.id.className), text(second, R.id.grade),
                text(second, R.id.ranking)));
    }

    /**
     * Builds the cell at index i from the adapter with no recycled view, so cells need not be on
     * screen, and returns its tv_cell text.
     */
    private static String cell(GridView grid, int i) {
        return text(grid.getAdapter().getView(i, null, grid), R.id.tv_cell);
    }
}
