/*
 * Holds one class attendance result: three tallies kept as long, a list of per-child clock
 * entries, and two int values, timecardType and point. Each is read and written through a plain
 * getter and setter pair with no checks, and unset numbers read as 0.
 */
package model.resp;

import java.util.List;

public class GetClassAttendanceRespParamData {
	
	private long absenceCount;
	private long lateCount;
	private long earlyLeaveCount;
	/**
	 * Stays null until setChildClockList is called; the getter returns the same list reference the
	 * setter received.
	 */
	private List<ChildClockObject> childClockList;
	private int timecardType;
	private int point;
	public long getAbsenceCount() {
		return absenceCount;
	}
	public void setAbsenceCount(long absenceCount) {
		this.absenceCount = absenceCount;
	}
	public long getLateCount() {
		return lateCount;
	}
	public void setLateCount(long lateCount) {
		this.lateCount = lateCount;
	}
	public long getEarlyLeaveCount() {
		return earlyLeaveCount;
	}
	public void setEarlyLeaveCount(long earlyLeaveCount) {
		this.earlyLeaveCount = earlyLeaveCount;
	}
	public List<ChildClockObject> getChildClockList() {
		return childClockList;
	}
	public void setChildClockList(List<ChildClockObject> childClockList) {
		this.childClockList = childClockList;
	}
	public int getTimecardType() {
		return timecardType;
	}
	public void setTimecardType(int timecardType) {
		this.timecardType = timecardType;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	

}
