/*
 * Response wrapper that adds one ShutdownRespParamData object, not a list, as data.
 */
package model.resp;

public class ShutdownRespParam extends BaseRespParam {
	
	public ShutdownRespParamData data;

}
