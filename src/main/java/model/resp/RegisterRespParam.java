/*
 * Response wrapper that adds one RegisterRespParamData object, not a list, as data.
 */
package model.resp;

public class RegisterRespParam extends BaseRespParam {

	public RegisterRespParamData data;
}
