package model.resp;

/**
 * Number of children in one score band of an exam.
 */
public class ExamDistributeObject {
    /**
     * An int, so a band missing from the answer counts as 0.
     */
    private int distributeCount;

    public int getDistributeCount() {
        return distributeCount;
    }
}
