/*
 * Builds the request that edits one GPS time window; its id is both sent as "uuid" and appended to
 * path, so id "a1" gives "/api/gpstime/a1". exportAsDictionary adds the id, times, weekdays and
 * the two ints as text to the base map.
 */
package model.req;

import java.util.Map;

/**
 * 用于修改游轨时间
 */
public class ChangeGpsTimeSettingReqParam extends BaseReqParam {
	@Override
	public Map<String, String> exportAsDictionary() {
		Map<String, String> result = super.exportAsDictionary();
		result.put("uuid", this.uuid);
		result.put("starttime", this.starttime);
		result.put("endtime", this.endtime);
		result.put("weekdays", this.weekdays);
		result.put("intervals", this.intervals + "");
		result.put("status", this.status + "");
		return result;
	}

	private String uuid;
	private String starttime;
	private String endtime;
	private String weekdays;
	private int intervals;
	private int status;

	public ChangeGpsTimeSettingReqParam() {
		// uuid is not yet assigned when this runs, so callers of the no-arg constructor must call
		// setUuid to put the id into path.
		super.path = "/api/gpstime/" + uuid;
	}

	public ChangeGpsTimeSettingReqParam(String uuid, String starttime,
			String endtime, String weekdays, int intervals, int status) {
		super.path = "/api/gpstime/" + uuid;
		this.uuid = uuid;
		this.starttime = starttime;
		this.endtime = endtime;
		this.weekdays = weekdays;
		this.intervals = intervals;
		this.status = status;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
		// Unlike the other setters this also rebuilds path, keeping the path segment and the
		// exported "uuid" value the same.
		super.path = "/api/gpstime/" + uuid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	public int getIntervals() {
		return intervals;
	}

	public void setIntervals(int intervals) {
		this.intervals = intervals;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
