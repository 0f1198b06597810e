/*
 * Response wrapper that adds a GetExamByClassRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetExamByClassRespParam extends BaseRespParam {
	public List<GetExamByClassRespParamData> data;
}
