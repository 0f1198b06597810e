/*
 * Response wrapper that adds a list of GetGpsTimeSettingRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetGpsTimeSettingRespParam extends BaseRespParam {
	
	public List<GetGpsTimeSettingRespParamData> data;

}
