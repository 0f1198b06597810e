package model.resp;

/**
 * Result of a homework receipt; number is the parent's place among those who finished.
 */
public class ParentHomeworkPerformanceRespParamData {
    /**
     * An int, so an absent number reads as 0 rather than null.
     */
    private int number;

    public int getNumber() {
        return number;
    }
}
