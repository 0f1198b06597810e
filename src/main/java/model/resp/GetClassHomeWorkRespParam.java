/*
 * Response wrapper that adds a list of GetClassHomeWorkRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetClassHomeWorkRespParam extends BaseRespParam {
	
	public List<GetClassHomeWorkRespParamData> data;

}
