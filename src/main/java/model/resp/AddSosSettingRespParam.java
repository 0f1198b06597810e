/*
 * SOS setting add response: base result fields plus a data object.
 */
package model.resp;

public class AddSosSettingRespParam extends BaseRespParam {
    public AddSosSettingRespParamData data;
}
