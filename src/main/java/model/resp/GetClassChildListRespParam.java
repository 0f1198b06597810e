/*
 * Response wrapper that adds a GetClassChildListRespParamData list, public data, to BaseRespParam.
 */
package model.resp;

import java.util.List;

public class GetClassChildListRespParam extends BaseRespParam {
	
	public List<GetClassChildListRespParamData> data;

}
