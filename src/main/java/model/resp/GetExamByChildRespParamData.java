package model.resp;

import java.util.List;

/**
 * One subject's exams for a child; count is the number of exams.
 */
public class GetExamByChildRespParamData {
    /**
     * Null when the key is absent; check before iterating.
     */
    private List<ExamChildObject> examlist;
    private String subjectName;
    /**
     * Text; parse it before any arithmetic.
     */
    private String count;

    public List<ExamChildObject> getExamlist() {
        return examlist;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCount() {
        return count;
    }
}
