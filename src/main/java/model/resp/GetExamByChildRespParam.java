/*
 * Response wrapper that adds a list of GetExamByChildRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetExamByChildRespParam extends BaseRespParam {
	public List<GetExamByChildRespParamData> data;
}
