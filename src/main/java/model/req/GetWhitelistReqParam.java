/*
 * Names the whitelist endpoint; exportAsDictionary adds no keys of its own to the base class's
 * map.
 */
package model.req;

import java.util.Map;

public class GetWhitelistReqParam extends BaseReqParam{

    public GetWhitelistReqParam()
    {
        this.path= "/api/whitelist";
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        return ResultDict;
    }


}
