/*
 * Response wrapper that adds a GetGradeAndExamSubjectRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetGradeAndExamSubjectRespParam extends BaseRespParam {
	public List<GetGradeAndExamSubjectRespParamData> data;
}
