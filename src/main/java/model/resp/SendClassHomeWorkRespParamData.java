package model.resp;

/**
 * Result of sending homework with the points it earned.
 */
public class SendClassHomeWorkRespParamData {
    /**
     * An absent point reads as 0, the same as earning nothing.
     */
    private int point;

    public int getPoint() {
        return point;
    }
}
