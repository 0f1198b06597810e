package model.resp;

/**
 * One points task: how often it was done, how often it may be done and its points.
 */
public class MyTaskObject {
    private String name;
    /**
     * Missing counts read as 0; with completeTimes 2 and maxTimes 3, one more completion is left.
     */
    private int completeTimes;
    private int maxTimes;
    private int point;
    private String ruleDesc;

    public String getName() {
        return name;
    }

    public int getCompleteTimes() {
        return completeTimes;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public int getPoint() {
        return point;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }
}
