/*
 * Fence setting delete response carrying inherited status and a data object.
 */
package model.resp;

public class DeleteFenceSettingRespParam extends BaseRespParam {
    public DeleteFenceSettingRespParamData data;
}
