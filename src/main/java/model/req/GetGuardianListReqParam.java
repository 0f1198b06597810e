/*
 * Request for the guardian list endpoint; only the path is set and the base parameters pass
 * through unchanged.
 */
package model.req;

import java.util.Map;

public class GetGuardianListReqParam extends BaseReqParam
{

    public GetGuardianListReqParam() {
        this.path = "/api/guardian/list";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
