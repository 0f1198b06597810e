/*
 * Response wrapper that adds a list of GetProvinceRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetProvinceRespParam extends BaseRespParam {
	
	public List<GetProvinceRespParamData> data;

}
