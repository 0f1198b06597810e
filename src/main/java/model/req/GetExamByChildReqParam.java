/*
 * Request for the child exam endpoint; only the path is set and the base parameters pass through
 * unchanged.
 */
package model.req;

import java.util.Map;

public class GetExamByChildReqParam extends BaseReqParam
{

    public GetExamByChildReqParam() {
        this.path = "/api/child/exam";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
