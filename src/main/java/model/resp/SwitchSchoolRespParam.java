/*
 * Response wrapper that adds one SwitchSchoolRespParamData object, not a list, as data.
 */
package model.resp;

public class SwitchSchoolRespParam extends BaseRespParam {
	
	public SwitchSchoolRespParamData data;

}
