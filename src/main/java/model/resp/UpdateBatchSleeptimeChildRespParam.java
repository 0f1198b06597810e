/*
 * Response wrapper that adds one UpdateBatchSleeptimeChildRespParamData object as public field
 * data.
 */
package model.resp;

public class UpdateBatchSleeptimeChildRespParam extends BaseRespParam {
	public UpdateBatchSleeptimeChildRespParamData data;
}
