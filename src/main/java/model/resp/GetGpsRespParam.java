/*
 * Response wrapper that adds a GetGpsRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetGpsRespParam extends BaseRespParam {
	
	public List<GetGpsRespParamData> data;

}
