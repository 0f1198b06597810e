/*
 * Response wrapper that adds one MakeTimeTableRespParamData object, not a list, as data.
 */
package model.resp;

public class MakeTimeTableRespParam extends BaseRespParam {
	public MakeTimeTableRespParamData data;
}
