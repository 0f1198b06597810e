/*
 * Response wrapper that adds one GetWhitelistRespParamData object, not a list, as data.
 */
package model.resp;

public class GetWhitelistRespParam extends BaseRespParam {
	
	public GetWhitelistRespParamData data;

}
