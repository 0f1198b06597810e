/*
 * Fence setting add response, inheriting message, result and paging fields.
 */
package model.resp;

public class AddFenceSettingRespParam extends BaseRespParam {
    public AddFenceSettingRespParamData data;
}
