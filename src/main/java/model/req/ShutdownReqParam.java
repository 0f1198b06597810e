/*
 * Names the shutdown endpoint; exportAsDictionary adds no keys to the base class's map.
 */
package model.req;

import java.util.Map;

public class ShutdownReqParam extends BaseReqParam{

    public ShutdownReqParam()
    {
        this.path= "/api/child/shutdown";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        return ResultDict;
    }

}
