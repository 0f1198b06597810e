/*
 * Response wrapper that adds a GetSubjectListRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetSubjectListRespParam  extends BaseRespParam {

	public List<GetSubjectListRespParamData> data;
}
