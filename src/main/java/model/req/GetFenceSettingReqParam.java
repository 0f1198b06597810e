/*
 * Request for the fence setting endpoint; only the path is set and the base parameters pass
 * through unchanged.
 */
package model.req;

import java.util.Map;

public class GetFenceSettingReqParam extends BaseReqParam
{

    public GetFenceSettingReqParam() {
        this.path = "/api/fencesetting";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
