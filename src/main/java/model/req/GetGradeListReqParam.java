/*
 * Request for the user grade list endpoint; only the path is set and the base parameters pass
 * through unchanged.
 */
package model.req;

import java.util.Map;

public class GetGradeListReqParam extends BaseReqParam
{

    public GetGradeListReqParam() {
        this.path = "/api/user/grade";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
