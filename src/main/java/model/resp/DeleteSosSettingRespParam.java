/*
 * SOS setting delete response with base result fields and a data object.
 */
package model.resp;

public class DeleteSosSettingRespParam extends BaseRespParam {
    public DeleteSosSettingRespParamData data;
}
