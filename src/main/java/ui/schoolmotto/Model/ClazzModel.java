package ui.schoolmotto.Model;

/**
 * One entry of a choice list (class, child): its name, uuid and checked state.
 */
public class ClazzModel {

    private String name;
    private String uuid;
    private String gradeName;
    /**
     * Holds the entry's selection in a choice list. It starts as false.
     */
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGradeName() {
        return gradeName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The name is setIsChecked, not setChecked, so code that looks for setChecked will not find
     * it.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
