/*
 * Holds one SOS setting for a user: a uuid, start and end times, a phone string and a weekdays
 * string, all kept as plain Strings with no parsing, format or range checks.
 */
package model.resp;

public class GetSosSettingRespParamData {
	
	private String userUuid;
	private String sosStarttime;
	private String sosEndtime;
	private String phone;
	/**
	 * Public, unlike the other fields.
	 */
	public String sosWeekdays;
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String getSosStarttime() {
		return sosStarttime;
	}
	public void setSosStarttime(String sosStarttime) {
		this.sosStarttime = sosStarttime;
	}
	public String getSosEndtime() {
		return sosEndtime;
	}
	public void setSosEndtime(String sosEndtime) {
		this.sosEndtime = sosEndtime;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Returns the public field itself, so a direct write to sosWeekdays and a call to
	 * setSosWeekdays give the same result here.
	 */
	public String getSosWeekdays(){
		return sosWeekdays;
	}
	public void setSosWeekdays(String sosWeekdays){
		this.sosWeekdays = sosWeekdays;
	}



}
