/*
 * Response wrapper that adds a list of GetStudentRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetStudentRespParam extends BaseRespParam {
	public List<GetStudentRespParamData> data;
}
