/*
 * Response wrapper that adds a list of GetSleeptimeRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetSleeptimeRespParam extends BaseRespParam {
	public List<GetSleeptimeRespParamData> data;
}
