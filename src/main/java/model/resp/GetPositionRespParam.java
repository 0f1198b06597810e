/*
 * Response wrapper that adds one GetPositionRespParamData object, not a list, as data.
 */
package model.resp;

public class GetPositionRespParam extends BaseRespParam {
	
	public GetPositionRespParamData data;

}
