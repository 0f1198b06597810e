/*
 * Request for grade exams filtered by a type id and a subject id, both added to the base
 * parameters exactly as given.
 */
package model.req;

import java.util.Map;

public class GetGradeExamReqParam extends BaseReqParam
{

    private String typeUuid;
    private String subjectUuid;

    /**
     * The only constructor takes both ids, type first and subject second; the setters can replace
     * either one before export.
     */
    public GetGradeExamReqParam(final String typeUuid, final String subjectUuid) {
        this.path = "/api/grade/exam";
        this.typeUuid = typeUuid;
        this.subjectUuid = subjectUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();
        result.put("typeUuid", this.typeUuid);
        result.put("subjectUuid", this.subjectUuid);

        return result;
    }

    public String getTypeUuid() {
        return this.typeUuid;
    }

    public void setTypeUuid(final String typeUuid) {
        this.typeUuid = typeUuid;
    }

    public String getSubjectUuid() {
        return this.subjectUuid;
    }

    public void setSubjectUuid(final String subjectUuid) {
        this.subjectUuid = subjectUuid;
    }

}
