/*
 * Holds one clock event: a long clock time, a machine name, and int codes for in/out status,
 * machine type and timecard type, all read and written through plain accessors.
 */
package model.resp;

public class TimesObject {
	
	private long clockTime;
	private String rollMachineName;
	private int inoutstatus;
	
	//班牌与刷脸设备都是 0,1,2,3  其他的考勤机是 4,5,6,7 (第一次为1，第二次为2)  4 B2  5 D2 6 神思
	private int rollMachineType;
	//班牌与刷脸设备都是 0,1,2,3  其他的考勤机是 8:进校 9:出校
	private int timecardType;
	public int getRollMachineType() {
		return rollMachineType;
	}
	public void setRollMachineType(int rollMachineType) {
		this.rollMachineType = rollMachineType;
	}
	public long getClockTime() {
		return clockTime;
	}
	public void setClockTime(long clockTime) {
		this.clockTime = clockTime;
	}
	public String getRollMachineName() {
		// Returns an empty string when no name was set or null was stored, so callers never get
		// null from this getter.
		return rollMachineName == null ? "" : rollMachineName;
	}
	public void setRollMachineName(String rollMachineName) {
		this.rollMachineName = rollMachineName;
	}
	public int getTimecardType() {
		return timecardType;
	}
	public void setTimecardType(int timecardType) {
		this.timecardType = timecardType;
	}
	public int getInoutstatus() {
		return inoutstatus;
	}
	public void setInoutstatus(int inoutstatus) {
		this.inoutstatus = inoutstatus;
	}

}
