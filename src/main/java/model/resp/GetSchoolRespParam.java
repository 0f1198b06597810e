/*
 * Response wrapper that adds a list of GetSchoolRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetSchoolRespParam extends BaseRespParam {
	public List<GetSchoolRespParamData> data;
}
