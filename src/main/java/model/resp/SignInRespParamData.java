package model.resp;

/**
 * Result of the daily sign-in with the points it earned.
 */
public class SignInRespParamData {
    /**
     * An absent point reads as 0, the same as earning nothing.
     */
    private int point;

    public int getPoint() {
        return point;
    }
}
