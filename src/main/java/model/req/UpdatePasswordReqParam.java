/*
 * Builds the password update request by adding phone, verify code and new password to the base
 * string map, under the path set in its only constructor.
 */
package model.req;

import java.util.Map;

public class UpdatePasswordReqParam extends BaseReqParam {
    private String phone;
    private String verifyCode;
    private String password;

    /**
     * All three values must be given here, because only phone has a setter afterwards.
     */
    public UpdatePasswordReqParam(String phone,String verifyCode,String password){
        path = "/api/user/updatepassword";
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    @Override
    public  Map<String,String> exportAsDictionary(){
        Map<String,String> map = super.exportAsDictionary();
        map.put("phone",phone);
        map.put("verifyCode",verifyCode);
        map.put("password",password);
        return map;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
