/*
 * Request for the grades of one school, adding the school id to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetGradeReqParam extends BaseReqParam
{

    private String schoolUuid;

    public GetGradeReqParam() {
        this.path = "/api/belong/grade";
    }

    public GetGradeReqParam(final String schoolUuid) {
        this.path = "/api/belong/grade";
        this.schoolUuid = schoolUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // The id is put as stored; without the one-argument constructor or setSchoolUuid it is
        // null.
        result.put("schoolUuid", this.schoolUuid);
        return result;
    }

    public String getSchoolUuid() {
        return this.schoolUuid;
    }

    public void setSchoolUuid(final String schoolUuid) {
        this.schoolUuid = schoolUuid;
    }

}
