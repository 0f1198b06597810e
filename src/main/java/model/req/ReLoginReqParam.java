/*
 * Names the relogin endpoint; exportAsDictionary adds no keys beyond the base class's entries.
 */
package model.req;

import java.util.Map;

public class ReLoginReqParam extends BaseReqParam{

    public ReLoginReqParam()
    {
        this.path= "/api/user/relogin";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        return ResultDict;
    }

}
