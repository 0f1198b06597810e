/*
 * Switches the current class; the class id, given at construction or through setClassUuid, is sent
 * under "classUuid".
 */
package model.req;

import java.util.Map;

public class SwitchClassReqParam  extends BaseReqParam{

    /**
     * classUuid stays null here, and export puts that null under the key unless setClassUuid is
     * called first.
     */
    public SwitchClassReqParam()
    {
        this.path= "/api/user/class/switch";
    }
    public SwitchClassReqParam(String classUuid)
    {
        this.path= "/api/user/class/switch";
        this.classUuid=classUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        ResultDict.put("classUuid", this.classUuid);
        return ResultDict;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    private String classUuid;

}
