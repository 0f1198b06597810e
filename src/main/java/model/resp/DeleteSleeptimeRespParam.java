/*
 * Sleeptime delete response, pairing inherited status with a data object.
 */
package model.resp;

public class DeleteSleeptimeRespParam extends BaseRespParam {
    public DeleteSleeptimeRespParamData data;
}
