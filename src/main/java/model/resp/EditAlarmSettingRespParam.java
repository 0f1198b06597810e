/*
 * Alarm setting edit response with status fields and a data object.
 */
package model.resp;

public class EditAlarmSettingRespParam extends BaseRespParam {
    public EditAlarmSettingRespParamData data;
}
