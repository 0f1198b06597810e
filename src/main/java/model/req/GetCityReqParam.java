/*
 * Request for the cities under a province, adding the province id to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetCityReqParam extends BaseReqParam
{

    private String provinceUuid;

    public GetCityReqParam() {
        this.path = "/api/belong/city";
    }

    /**
     * Use this constructor or setProvinceUuid before exporting; otherwise the key is still added,
     * with a null value.
     */
    public GetCityReqParam(final String provinceUuid) {
        this.path = "/api/belong/city";
        this.provinceUuid = provinceUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        result.put("provinceUuid", this.provinceUuid);
        return result;
    }

    public String getProvinceUuid() {
        return this.provinceUuid;
    }

    public void setProvinceUuid(final String provinceUuid) {
        this.provinceUuid = provinceUuid;
    }

}
