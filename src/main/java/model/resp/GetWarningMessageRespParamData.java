/*
 * Holds three int warning flags, lowBalance, lowBattery and powerSwitch, read and written through
 * plain accessors; the setters accept any int, and flags never set read as 0.
 */
package model.resp;

public class GetWarningMessageRespParamData {
	
//	 0 配置为提醒 1 配置为不提醒
	private int lowBalance;
	private int lowBattery;
	private int powerSwitch;
	public int getLowBalance() {
		return lowBalance;
	}
	public void setLowBalance(int lowBalance) {
		this.lowBalance = lowBalance;
	}
	public int getLowBattery() {
		return lowBattery;
	}
	public void setLowBattery(int lowBattery) {
		this.lowBattery = lowBattery;
	}
	public int getPowerSwitch() {
		return powerSwitch;
	}
	public void setPowerSwitch(int powerSwitch) {
		this.powerSwitch = powerSwitch;
	}

}
