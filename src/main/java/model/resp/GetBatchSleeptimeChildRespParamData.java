package model.resp;

/**
 * A child of a class with whether a batch sleep time applies to it (checked 1).
 */
public class GetBatchSleeptimeChildRespParamData {
    private String name;
    private String uuid;
    private int checked;

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public int getChecked() {
        return checked;
    }

    /**
     * The client changes this when the child is toggled; only 1 counts as checked.
     */
    public void setChecked(int checked) {
        this.checked = checked;
    }
}
