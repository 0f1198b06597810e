/*
 * Request parameters for the /api/alarmtime path: an alarm time and a weekdays string, added by
 * exportAsDictionary to the map from the base class.
 */
package model.req;

import java.util.Map;

public class AddAlarmSettingReqParam extends BaseReqParam {
	@Override
	public Map<String, String> exportAsDictionary() {
		Map<String, String> result = super.exportAsDictionary();
		// The field alarmtime is exported under the key "alarmTime" with a capital T; an unset
		// field goes in as a null value.
		result.put("alarmTime", this.alarmtime);
		result.put("weekdays", this.weekdays);
		return result;
	}

	private String alarmtime;
	private String weekdays;

	public AddAlarmSettingReqParam() {
		super.path = "/api/alarmtime";
	}

	public AddAlarmSettingReqParam(String alarmtime, String weekdays) {
		super.path = "/api/alarmtime";
		this.alarmtime = alarmtime;
		this.weekdays = weekdays;
	}

	public String getAlarmtime() {
		return alarmtime;
	}

	public void setAlarmtime(String alarmtime) {
		this.alarmtime = alarmtime;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

}
