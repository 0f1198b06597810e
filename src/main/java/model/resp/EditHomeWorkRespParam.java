/*
 * Homework edit response, pairing inherited status with a data object.
 */
package model.resp;

public class EditHomeWorkRespParam extends BaseRespParam {
    public EditHomeWorkRespParamData data;
}
