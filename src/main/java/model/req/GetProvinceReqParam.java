/*
 * Request for the province endpoint; only the path is set and the base parameters pass through
 * unchanged.
 */
package model.req;

import java.util.Map;

public class GetProvinceReqParam extends BaseReqParam
{

    public GetProvinceReqParam() {
        this.path = "/api/belong/province";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
