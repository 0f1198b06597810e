/*
 * Message edit response with base result fields and a data object.
 */
package model.resp;

public class EditMessageRespParam extends BaseRespParam {
    public EditMessageRespParamData data;
}
