/*
 * Response wrapper that adds one SendMessageRespParamData object, not a list, as data.
 */
package model.resp;

public class SendMessageRespParam extends BaseRespParam {
	
	public SendMessageRespParamData data;

}
