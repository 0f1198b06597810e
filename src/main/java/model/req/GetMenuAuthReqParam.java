/*
 * Request for the menu permissions of one user, adding the user id to the base parameters.
 */
package model.req;

import java.util.Map;

public class GetMenuAuthReqParam extends BaseReqParam
{

    private String userUuid;

    public GetMenuAuthReqParam() {
        this.path = "/api/menuauth";
    }

    /**
     * There is no getter or setter for the id, so it can only be given here.
     */
    public GetMenuAuthReqParam(final String userUuid) {
        this.userUuid = userUuid;
        this.path = "/api/menuauth";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        result.put("userUuid", this.userUuid);

        return result;
    }

}
