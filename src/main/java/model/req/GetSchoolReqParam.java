/*
 * Request for the schools in an area, adding the area id to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetSchoolReqParam extends BaseReqParam
{

    private String areaUuid;

    public GetSchoolReqParam() {
        this.path = "/api/belong/school";
    }

    public GetSchoolReqParam(final String areaUuid) {
        this.path = "/api/belong/school";
        this.areaUuid = areaUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // The id is put as stored; the no-argument constructor leaves it null until setAreaUuid
        // runs.
        result.put("areaUuid", this.areaUuid);
        return result;
    }

    public String getAreaUuid() {
        return this.areaUuid;
    }

    public void setAreaUuid(final String areaUuid) {
        this.areaUuid = areaUuid;
    }

}
