/*
 * GPS time setting add response with base fields and a data object.
 */
package model.resp;

public class AddGpsTimeSettingRespParam extends BaseRespParam {
    public AddGpsTimeSettingRespParamData data;
}
