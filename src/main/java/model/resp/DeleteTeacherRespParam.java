/*
 * Teacher delete response with inherited status and a data payload.
 */
package model.resp;

public class DeleteTeacherRespParam extends BaseRespParam {
    public DeleteTeacherRespParamData data;
}
