/*
 * Response wrapper that adds one WakeupRespParamData object, not a list, as data.
 */
package model.resp;

public class WakeupRespParam extends BaseRespParam {

	public WakeupRespParamData data;
}
