package model.resp;

import java.util.List;

/**
 * One exam of a class with its average and its score bands (D, C, B, A).
 */
public class GetExamByClassRespParamData {
    private String uuid;
    private String examType;
    private String subject;
    /**
     * Boxed, so a missing average is null and unboxing it throws.
     */
    private Double average;
    private String examDate;
    /**
     * Band order is D, C, B, A: index 0 is band D and index 3 is band A.
     */
    private List<ExamDistributeObject> distributeList;

    public String getUuid() {
        return uuid;
    }

    public String getExamType() {
        return examType;
    }

    public String getSubject() {
        return subject;
    }

    public Double getAverage() {
        return average;
    }

    public String getExamDate() {
        return examDate;
    }

    public List<ExamDistributeObject> getDistributeList() {
        return distributeList;
    }
}
