/*
 * Response wrapper that adds one SwitchChildRespParamData object, not a list, as data.
 */
package model.resp;

public class SwitchChildRespParam extends BaseRespParam {
	public SwitchChildRespParamData data;
}
