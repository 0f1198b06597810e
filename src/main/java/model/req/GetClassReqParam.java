/*
 * Request for the classes of one grade, adding the grade id to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetClassReqParam extends BaseReqParam
{

    private String gradeUuid;

    public GetClassReqParam() {
        this.path = "/api/belong/class";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        // No constructor takes the grade id, so setGradeUuid has to run before export or the value
        // put is null.
        result.put("gradeUuid", this.gradeUuid);
        return result;
    }

    public String getGradeUuid() {
        return this.gradeUuid;
    }

    public void setGradeUuid(final String gradeUuid) {
        this.gradeUuid = gradeUuid;
    }

}
