/*
 * Request for the child position endpoint; only the path is set and the base parameters pass
 * through unchanged.
 */
package model.req;

import java.util.Map;

public class GetPositionReqParam extends BaseReqParam
{

    public GetPositionReqParam() {
        this.path = "/api/child/position";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }
}
