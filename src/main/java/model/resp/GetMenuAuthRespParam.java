/*
 * Response wrapper that adds a list of GetMenuAuthRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetMenuAuthRespParam extends BaseRespParam {
	public List<GetMenuAuthRespParamData> data;
}
