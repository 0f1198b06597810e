/*
 * Batch sleeptime edit response: base status plus a data object.
 */
package model.resp;

public class EditBatchSleeptimeRespParam extends BaseRespParam {
    public EditBatchSleeptimeRespParamData data;
}
