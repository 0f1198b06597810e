/*
 * Child edit response, wrapping inherited status and a data object.
 */
package model.resp;

public class EditChildRespParam extends BaseRespParam {
    public EditChildRespParamData data;
}
