/*
 * Response wrapper that adds one MyPointRespParamData object, not a list, as data.
 */
package model.resp;

public class MyPointRespParam extends BaseRespParam {
	
	public MyPointRespParamData data;

}
