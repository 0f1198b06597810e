/*
 * Fence setting edit response with base fields and a data payload.
 */
package model.resp;

public class EditFenceSettingRespParam extends BaseRespParam {
    public EditFenceSettingRespParamData data;
}
