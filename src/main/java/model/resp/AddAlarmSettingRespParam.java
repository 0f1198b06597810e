/*
 * Response to adding an alarm setting, with a typed data payload.
 */
package model.resp;

public class AddAlarmSettingRespParam extends BaseRespParam {
    public AddAlarmSettingRespParamData data;
}
