/*
 * Teacher add response with inherited status fields and a data object.
 */
package model.resp;

public class AddTeacherRespParam extends BaseRespParam {
    public AddTeacherRespParamData data;
}
