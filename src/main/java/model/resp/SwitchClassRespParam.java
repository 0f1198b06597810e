/*
 * Response wrapper that adds one SwitchClassRespParamData object, not a list, as data.
 */
package model.resp;

public class SwitchClassRespParam extends BaseRespParam {
	public SwitchClassRespParamData data;
}
