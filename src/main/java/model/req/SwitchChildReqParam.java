/*
 * Switches the current child; the child id, given at construction or through setChildUuid, is sent
 * under "childUuid".
 */
package model.req;

import java.util.Map;

public class SwitchChildReqParam  extends BaseReqParam{

    /**
     * childUuid stays null here, and export puts that null under the key unless the setter is
     * called first.
     */
    public SwitchChildReqParam()
    {
        this.path= "/api/user/child/switch";
    }
    public SwitchChildReqParam(String childUuid)
    {
        this.path= "/api/user/child/switch";
        this.childUuid=childUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        ResultDict.put("childUuid", this.childUuid);
        return ResultDict;
    }

    public String getChildUuid() {
        return childUuid;
    }

    public void setChildUuid(String childUuid) {
        this.childUuid = childUuid;
    }

    private String childUuid;

}
