/*
 * Response to changing a GPS time setting, with a data payload.
 */
package model.resp;

public class ChangeGpsTimeSettingRespParam extends BaseRespParam {
    public ChangeGpsTimeSettingRespParamData data;
}
