/*
 * Names the sign-in endpoint; exportAsDictionary adds nothing beyond the base class's entries.
 */
package model.req;

import java.util.Map;

public class SignInReqParam extends BaseReqParam{

    public SignInReqParam()
    {
        this.path= "/api/user/sign";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String,String> ResultDict= super.exportAsDictionary();
        return ResultDict;
    }

}
