/*
 * Result of a batch sleeptime add: base status plus a data object.
 */
package model.resp;

public class AddBatchSleeptimeRespParam extends BaseRespParam {
    public AddBatchSleeptimeRespParamData data;
}
