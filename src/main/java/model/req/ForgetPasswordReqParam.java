/*
 * Request for the forgotten password endpoint, carrying only a phone number exported under "phone"
 * next to the base parameters.
 */
package model.req;

import java.util.Map;

public class ForgetPasswordReqParam extends BaseReqParam {
    private String phone;

    public ForgetPasswordReqParam(String phone) {
        // The path is fixed and does not include the phone.
        this.path = "/api/user/forgetpassword";
        this.phone = phone;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("phone", this.phone);
        return result;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
