package model.resp;

/**
 * One class's average in a grade exam.
 */
public class GetGradeExamRespParamData {
    private String className;
    /**
     * Boxed, so a missing average is null and unboxing it throws.
     */
    private Double average;

    public String getClassName() {
        return className;
    }

    public Double getAverage() {
        return average;
    }
}
