/*
 * Batch sleeptime query response whose data is a list of entries.
 */
package model.resp;

import java.util.List;

public class GetBatchSleeptimeRespParam extends BaseRespParam {
    public List<GetBatchSleeptimeRespParamData> data;
}
