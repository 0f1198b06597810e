/*
 * Response wrapper that adds one SendClassHomeWorkRespParamData object as public field data.
 */
package model.resp;

public class SendClassHomeWorkRespParam  extends BaseRespParam {
	public SendClassHomeWorkRespParamData data;
}
