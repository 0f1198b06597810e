/*
 * Student delete response carrying base fields and a data object.
 */
package model.resp;

public class DeleteStudentRespParam extends BaseRespParam {
    public DeleteStudentRespParamData data;
}
