/*
 * Batch sleeptime child query response with a list as its data.
 */
package model.resp;

import java.util.List;

public class GetBatchSleeptimeChildRespParam extends BaseRespParam {
    public List<GetBatchSleeptimeChildRespParamData> data;
}
