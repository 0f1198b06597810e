/*
 * Request for the GPS time setting endpoint; only the path is set and the base parameters pass
 * through unchanged.
 */
package model.req;

import java.util.Map;

public class GetGpsTimeSettingReqParam extends BaseReqParam
{

    public GetGpsTimeSettingReqParam() {
        this.path = "/api/gpstime";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
