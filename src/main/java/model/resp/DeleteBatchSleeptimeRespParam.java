/*
 * Batch sleeptime delete response: base status plus a data object.
 */
package model.resp;

public class DeleteBatchSleeptimeRespParam extends BaseRespParam {
    public DeleteBatchSleeptimeRespParamData data;
}
