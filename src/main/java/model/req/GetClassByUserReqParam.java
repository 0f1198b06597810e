/*
 * Request for the school class endpoint; only the path is set and the base parameters pass through
 * unchanged.
 */
package model.req;

import java.util.Map;

public class GetClassByUserReqParam extends BaseReqParam
{

    public GetClassByUserReqParam() {
        this.path = "/api/school/class";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        return result;
    }

}
