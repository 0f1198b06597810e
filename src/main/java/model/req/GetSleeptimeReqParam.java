/*
 * Names the sleep-time endpoint; exportAsDictionary adds no keys, so only the base class's entries
 * are sent.
 */
package model.req;

import java.util.Map;

public class GetSleeptimeReqParam extends BaseReqParam{

    public GetSleeptimeReqParam()
    {
        this.path= "/api/sleeptime";
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        return ResultDict;
    }


}
