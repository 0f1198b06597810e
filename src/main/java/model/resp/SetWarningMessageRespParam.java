/*
 * Response wrapper that adds one SetWarningMessageRespParamData object, not a list, as data.
 */
package model.resp;

public class SetWarningMessageRespParam extends BaseRespParam {
	
	public SetWarningMessageRespParamData data;

}
