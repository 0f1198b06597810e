/*
 * Alarm setting delete response with a typed data payload.
 */
package model.resp;

public class DeleteAlarmSettingRespParam extends BaseRespParam {
    public DeleteAlarmSettingRespParamData data;
}
