package model.resp;

/**
 * Version check result; needUpdate 1 means a newer apk is at path.
 */
public class CheckVersionRespParamData {
    private int needUpdate;
    private String path;
    private String description;

    public int getNeedUpdate() {
        return needUpdate;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
