/*
 * Response wrapper that adds a GetClassRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetClassRespParam extends BaseRespParam {
	
	public List<GetClassRespParamData> data;

}
