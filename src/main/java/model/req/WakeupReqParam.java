/*
 * Request with no fields of its own; it only fixes the child wakeup path and passes the base
 * string map through unchanged.
 */
package model.req;

import java.util.Map;

public class WakeupReqParam extends BaseReqParam {

    public WakeupReqParam(){
        path = "/api/child/wakeup";
    }

    @Override
    public  Map<String,String> exportAsDictionary(){
        Map<String,String> map = super.exportAsDictionary();
        return map;
    }

}
