/*
 * Response wrapper that adds one ReLoginRespParamData object, not a list, as data.
 */
package model.resp;

public class ReLoginRespParam extends BaseRespParam {

	public ReLoginRespParamData data;

}
