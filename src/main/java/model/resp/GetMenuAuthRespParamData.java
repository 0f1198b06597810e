package model.resp;

/**
 * One menu of the school module with its unread count and a new-item flag.
 */
public class GetMenuAuthRespParamData {
    /**
     * An absent count reads as 0 and an absent flag as false.
     */
    private int count;
    private String iconUrl;
    private String name;
    private boolean flag;

    public int getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }
}
