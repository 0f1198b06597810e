/*
 * Request for the user child endpoint; only the path is set and the base parameters pass through
 * unchanged.
 */
package model.req;

import java.util.Map;

public class GetChildByUserReqParam extends BaseReqParam
{

    public GetChildByUserReqParam() {
        this.path = "/api/user/child";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        return result;
    }

}
