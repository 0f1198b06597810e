/*
 * Response wrapper that adds one GetWarningMessageRespParamData object, not a list, as data.
 */
package model.resp;

public class GetWarningMessageRespParam extends BaseRespParam {
	
	public GetWarningMessageRespParamData data;

}
