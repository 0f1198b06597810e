package model.resp;

/**
 * The parent's own receipt of a homework; completeStatus "0" or "1".
 */
public class ParentHomeworkReceiptSelfRespParamData {
    /**
     * Text, so compare it with "1" rather than parsing; it is null when absent.
     */
    private String completeStatus;
    private String comment;

    public String getCompleteStatus() {
        return completeStatus;
    }

    public String getComment() {
        return comment;
    }
}
