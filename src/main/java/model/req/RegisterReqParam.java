package model.req;

import java.util.Map;

/**
 * Login request (sent with GET to "/api/user/login"); despite its name it carries the phone and
 * password of an existing account.
 */
public class RegisterReqParam extends BaseReqParam {
    private String phone;
    private String password;
    private String deviceId;
    private int osType;
    private String versionName;

    public RegisterReqParam(String phone, String password, String deviceId, int osType, String versionName) {
        this.path = "/api/user/login";
        this.phone = phone;
        this.password = password;
        this.deviceId = deviceId;
        this.osType = osType;
        this.versionName = versionName;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("phone", this.phone);
        result.put("password", this.password);
        result.put("deviceId", this.deviceId);
        // osType goes as decimal text. deviceId and versionName go as passed.
        result.put("osType", String.valueOf(this.osType));
        result.put("versionName", this.versionName);
        return result;
    }
}
