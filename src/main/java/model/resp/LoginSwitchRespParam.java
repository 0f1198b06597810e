/*
 * Response wrapper that adds one LoginSwitchRespParamData object, not a list, as data.
 */
package model.resp;

public class LoginSwitchRespParam extends BaseRespParam {
	
	public LoginSwitchRespParamData data;

}
