/*
 * Request for the batch sleep-time endpoint; it sets only the path and exports the base map
 * unchanged.
 */
package model.req;

import java.util.Map;

public class GetBatchSleeptimeReqParam extends BaseReqParam
{

    public GetBatchSleeptimeReqParam() {
        this.path = "/api/sleeptime/batch";
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        final Map<String, String> result = super.exportAsDictionary();

        return result;
    }

}
