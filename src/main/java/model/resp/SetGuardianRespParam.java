/*
 * Response wrapper that adds one SetGuardianRespParamData object, not a list, as data.
 */
package model.resp;

public class SetGuardianRespParam extends BaseRespParam {
	
	public SetGuardianRespParamData data;

}
