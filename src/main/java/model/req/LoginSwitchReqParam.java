/*
 * Sends the login-switch request with one integer type, exported as its decimal text under "type".
 */
package model.req;

import java.util.Map;

public class LoginSwitchReqParam extends BaseReqParam{
    /**
     * The only constructor and no setter, so type is fixed when the object is created.
     */
    public LoginSwitchReqParam(int type)
    {
        this.path= "/api/user/login/switch";
        this.type=type;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        ResultDict.put("type",String.valueOf(this.type));
        return ResultDict;
    }

    private int type;
}
