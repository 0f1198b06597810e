/*
 * Request for the exam subjects of a grade, sending the grade id with the base parameters.
 */
package model.req;

import java.util.Map;

public class GetGradeAndExamSubjectReqParam extends BaseReqParam
{

    private String gradeUuid;

    /**
     * This is the only constructor, so the grade id has to be supplied when the object is created.
     */
    public GetGradeAndExamSubjectReqParam(final String gradeUuid) {
        this.path = "/api/grade/examsubject";
        this.gradeUuid = gradeUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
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
