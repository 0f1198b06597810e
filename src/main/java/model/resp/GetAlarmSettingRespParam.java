/*
 * Alarm setting query response; data lists GetAlarmSettingRespParamData entries.
 */
package model.resp;

import java.util.List;

public class GetAlarmSettingRespParam extends BaseRespParam {
    public List<GetAlarmSettingRespParamData> data;
}
