/*
 * Request for the guardian endpoint; only the path is set and the base parameters pass through
 * unchanged.
 */
package model.req;

import java.util.Map;

public class GetGuardianReqParam extends BaseReqParam
{

    public GetGuardianReqParam() {
        this.path = "/api/guardian";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
