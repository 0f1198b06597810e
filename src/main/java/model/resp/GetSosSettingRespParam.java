/*
 * Response wrapper that adds a GetSosSettingRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetSosSettingRespParam extends BaseRespParam {

	public List<GetSosSettingRespParamData> data;
}
