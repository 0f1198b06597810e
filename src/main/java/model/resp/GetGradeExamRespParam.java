/*
 * Response wrapper that adds a list of GetGradeExamRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetGradeExamRespParam extends BaseRespParam {
	public List<GetGradeExamRespParamData> data;
}
