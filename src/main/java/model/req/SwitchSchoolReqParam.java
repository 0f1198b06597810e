/*
 * Switches the current school; the school id, given at construction or through setSchoolUuid, is
 * sent under "schoolUuid".
 */
package model.req;

import java.util.Map;

public class SwitchSchoolReqParam extends BaseReqParam{

    /**
     * schoolUuid stays null here, and export puts that null under the key unless the setter is
     * called first.
     */
    public SwitchSchoolReqParam()
    {
        this.path= "/api/user/school/switch";
    }
    public SwitchSchoolReqParam(String schoolUuid)
    {
        this.path= "/api/user/school/switch";
        this.schoolUuid=schoolUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        ResultDict.put("schoolUuid", this.schoolUuid);
        return ResultDict;
    }

    public String getSchoolUuid() {
        return schoolUuid;
    }

    public void setSchoolUuid(String schoolUuid) {
        this.schoolUuid = schoolUuid;
    }

    private String schoolUuid;


}
