/*
 * Response wrapper that adds a list of GetFenceSettingRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetFenceSettingRespParam extends BaseRespParam {
	
	public List<GetFenceSettingRespParamData> data;

}
