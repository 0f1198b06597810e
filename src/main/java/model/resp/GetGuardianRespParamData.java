/*
 * Holds three guardian strings, main, second and third, each exposed by a getter and setter that
 * store and return the value unchanged, so any of them may be null.
 */
package model.resp;

public class GetGuardianRespParamData {
	
	private String mainGuardian;
	private String secondGuardian;
	private String thirdGuardian;
	
	public String getMainGuardian() {
		return mainGuardian;
	}
	public void setMainGuardian(String mainGuardian) {
		this.mainGuardian = mainGuardian;
	}
	public String getSecondGuardian() {
		return secondGuardian;
	}
	public void setSecondGuardian(String secondGuardian) {
		this.secondGuardian = secondGuardian;
	}
	public String getThirdGuardian() {
		return thirdGuardian;
	}
	public void setThirdGuardian(String thirdGuardian) {
		this.thirdGuardian = thirdGuardian;
	}

}
