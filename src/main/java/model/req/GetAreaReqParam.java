/*
 * Requests area data from a fixed path, passing a city uuid as the "cityUuid" parameter.
 */
package model.req;

import java.util.Map;

public class GetAreaReqParam extends BaseReqParam {
    private String cityUuid;

    /**
     * Leaves cityUuid null; the key is still exported with a null value unless setCityUuid is
     * called first.
     */
    public GetAreaReqParam() {
        this.path = "/api/belong/area";
    }

    public GetAreaReqParam(String cityUuid) {
        this.path = "/api/belong/area";
        this.cityUuid = cityUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("cityUuid", this.cityUuid);
        return result;
    }

    public String getCityUuid() {
        return cityUuid;
    }

    public void setCityUuid(String cityUuid) {
        this.cityUuid = cityUuid;
    }
}
