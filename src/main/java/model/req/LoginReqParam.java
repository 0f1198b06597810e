/*
 * Carries the login fields for the user endpoint and flattens them into string pairs in
 * exportAsDictionary. phone, childPhone, imei, deviceId, osType and versionName are exported every
 * time; childUuid and needNew are added only when their checks pass. The two argument constructors
 * differ only in childUuid.
 */
package model.req;

import java.util.Map;

public class LoginReqParam extends BaseReqParam {


    /**
     * Every field stays unset: the strings are null and osType and needNew are 0, so export sends
     * "0" for both, needNew included, since only 3 is skipped.
     */
    public LoginReqParam()
    {
        this.path= "/api/user";
    }

    /**
     * Only this overload sets childUuid.
     */
    public LoginReqParam(String phone, String childPhone, String imei, String deviceId, int osType, String versionName, String childUuid, int needNew)
    {
        this.path= "/api/user";
        this.needNew=needNew;
        this.childUuid=childUuid;
        this.phone=phone;
        this.childPhone=childPhone;
        this.imei=imei;
        this.deviceId=deviceId;
        this.osType=osType;
        this.versionName=versionName;
    }

    /**
     * childUuid stays null here, so export leaves that key out; pass 3 as needNew to leave that
     * key out too.
     */
    public LoginReqParam(String phone, String childPhone, String imei, String deviceId, int osType, String versionName, int needNew)
    {
        this.path= "/api/user";
        this.phone=phone;
        this.childPhone=childPhone;
        this.imei=imei;
        this.deviceId=deviceId;
        this.osType=osType;
        this.versionName=versionName;
        this.needNew=needNew;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        // The six base fields are put even when null; only childUuid and needNew are guarded.
        ResultDict.put("phone",this.phone);
        ResultDict.put("childPhone",this.childPhone);
        ResultDict.put("imei",this.imei);
        ResultDict.put("deviceId",this.deviceId);
        // osType is an int, so it goes out as decimal text, e.g. 1 becomes "1".
        ResultDict.put("osType",String.valueOf(this.osType));
        ResultDict.put("versionName",this.versionName);
        // A null childUuid, from the seven-argument or no-argument constructor, means the key is
        // absent rather than sent empty.
        if(this.childUuid!=null){
            ResultDict.put("childUuid",this.childUuid);
        }
        // 3 means "not set"; needNew is then left out of the request
        if(this.needNew!=3){
            ResultDict.put("needNew",String.valueOf(this.needNew));
        }
        return ResultDict;
    }


    private String phone;
    private String childPhone;
    private String imei;
    private String deviceId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChildPhone() {
        return childPhone;
    }

    public void setChildPhone(String childPhone) {
        this.childPhone = childPhone;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    private int osType;
    private String versionName;
    /**
     * Has no getter or setter, so only the constructors set the value tested against 3 in export.
     */
    private int needNew;

    /**
     * Has no accessor either; only the eight-argument constructor sets it.
     */
    private String childUuid;
}
