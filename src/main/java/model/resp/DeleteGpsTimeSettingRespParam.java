/*
 * GPS time setting delete response with base fields and a data object.
 */
package model.resp;

public class DeleteGpsTimeSettingRespParam extends BaseRespParam {
    public DeleteGpsTimeSettingRespParamData data;
}
