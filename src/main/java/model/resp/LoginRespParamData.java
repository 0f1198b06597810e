/*
 * Holds the login result: uuid and token, guardian type and type codes, a charge type, an image
 * download path, and lists of children, schools and classes. Most fields are public and also have
 * accessors; typelist is private and reachable only through its getter and setter.
 */
package model.resp;

import java.util.List;

public class LoginRespParamData {

    public int guardianType;
    public String uuid;
    /**
     * Exposed through getAuthtoken and setAuthtoken, not getToken, so the field and those
     * accessors share one value.
     */
    public String token;
    public int type;
    public int chargeType;
    public String imageDownloadPath;
    /**
     * Has no getter or setter, unlike schools and classes, so callers use the public field
     * directly.
     */
    public List<ChildMachineObject> children;
    public List<ChildClassObject> schools;
    public List<ChildClassObject> classes;
    private List<Integer> typelist;//监护人类型

	public List<Integer> getTypelist() {
		return typelist;
	}
	public void setTypelist(List<Integer> typelist) {
		this.typelist = typelist;
	}
	public List<ChildClassObject> getClasses() {
		return classes;
	}
	public void setClasses(List<ChildClassObject> classes) {
		this.classes = classes;
	}
	public List<ChildClassObject> getSchools() {
		return schools;
	}
	public void setSchools(List<ChildClassObject> schools) {
		this.schools = schools;
	}
	public String getImageDownloadPath() {
		return imageDownloadPath;
	}
	public void setImageDownloadPath(String imageDownloadPath) {
		this.imageDownloadPath = imageDownloadPath;
	}
	public int getChargeType() {
		return chargeType;
	}
	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getAuthtoken() {
		return token;
	}
	public void setAuthtoken(String authtoken) {
		this.token = authtoken;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getGuardianType() {
		return guardianType;
	}
	public void setGuardianType(int guardianType) {
		this.guardianType = guardianType;
	}
}
