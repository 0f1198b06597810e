/*
 * Response wrapper that adds one UpdatePasswordRespParamData object, not a list, as data.
 */
package model.resp;

public class UpdatePasswordRespParam extends BaseRespParam {
	public UpdatePasswordRespParamData data;
}
