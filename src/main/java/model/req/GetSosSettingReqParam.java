/*
 * Names the SOS-setting endpoint; exportAsDictionary adds nothing, so the request holds only the
 * base class's entries.
 */
package model.req;

import java.util.Map;

public class GetSosSettingReqParam extends BaseReqParam{

    public GetSosSettingReqParam()
    {
        this.path= "/api/sossetting";
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        return ResultDict;
    }


}
