/*
 * Response wrapper that adds a list of GetClassByUserRespParamData under data to BaseRespParam.
 */
package model.resp;

import java.util.List;

public class GetClassByUserRespParam extends BaseRespParam {
	public List<GetClassByUserRespParamData> data;
}
