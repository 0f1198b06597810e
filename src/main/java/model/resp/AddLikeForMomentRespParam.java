/*
 * Response to liking a moment; data is a WonderfulPraiseDO record.
 */
package model.resp;

public class AddLikeForMomentRespParam extends BaseRespParam {
    public WonderfulPraiseDO data;
}
