/*
 * Sets up to three guardian entries through the guardian endpoint. Every export sends all three
 * keys, for the main, second and third guardian, whatever they hold.
 */
package model.req;

import java.util.Map;

public class SetGuardianReqParam  extends BaseReqParam{

    /**
     * All three guardians stay null, and export still puts each key, so fill them through the
     * setters before exporting.
     */
    public SetGuardianReqParam()
    {
        this.path= "/api/guardian";
    }

    public SetGuardianReqParam(String mainGuardian,String secondGuardian,String thirdGuardian)
    {
        this.path= "/api/guardian";
        this.mainGuardian=mainGuardian;
        this.secondGuardian=secondGuardian;
        this.thirdGuardian=thirdGuardian;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        // Each guardian is put as given, so a null or empty value is passed on unchanged.
        ResultDict.put("mainGuardian", this.mainGuardian);
        ResultDict.put("secondGuardian", this.secondGuardian);
        ResultDict.put("thirdGuardian", this.thirdGuardian);
        return ResultDict;
    }
    private String mainGuardian;
    private String secondGuardian;
    private String thirdGuardian;

    public String getMainGuardian() {
        return mainGuardian;
    }

    public void setMainGuardian(String mainGuardian) {
        this.mainGuardian = mainGuardian;
    }

    public String getSecondGuardian() {
        return secondGuardian;
    }

    public void setSecondGuardian(String secondGuardian) {
        this.secondGuardian = secondGuardian;
    }

    public String getThirdGuardian() {
        return thirdGuardian;
    }

    public void setThirdGuardian(String thirdGuardian) {
        this.thirdGuardian = thirdGuardian;
    }


}
