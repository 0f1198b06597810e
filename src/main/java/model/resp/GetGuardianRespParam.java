/*
 * Response wrapper that adds one GetGuardianRespParamData object, not a list, as data.
 */
package model.resp;

public class GetGuardianRespParam extends BaseRespParam {
	
	public GetGuardianRespParamData data;

}
