package model.resp;

/**
 * A child of a class; selectred is kept on the client only, for the children chosen to locate.
 */
public class GetClassChildListRespParamData {
    private String uuid;
    private String name;
    private String picUrl;
    private int residenceFlag;
    /**
     * Absent from the answer, so it is false after every parse and any selection must be set
     * again.
     */
    private boolean selectred;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getResidenceFlag() {
        return residenceFlag;
    }

    public void setSelectred(boolean selectred) {
        this.selectred = selectred;
    }
}
