/*
 * Response wrapper that adds one SignInRespParamData object, not a list, as data.
 */
package model.resp;

public class SignInRespParam extends BaseRespParam {
	
	public SignInRespParamData data;

}
