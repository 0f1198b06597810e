/*
 * SOS setting edit response, wrapping base fields and a data object.
 */
package model.resp;

public class EditSosSettingRespParam extends BaseRespParam {
    public EditSosSettingRespParamData data;
}
