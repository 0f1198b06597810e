/*
 * GPS time setting edit response carrying status fields and a data object.
 */
package model.resp;

public class EditGpsTimeSettingRespParam extends BaseRespParam {
    public EditGpsTimeSettingRespParamData data;
}
