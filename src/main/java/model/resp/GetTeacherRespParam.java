/*
 * Response wrapper that adds a list of GetTeacherRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetTeacherRespParam extends BaseRespParam{
	
	public List<GetTeacherRespParamData> data;

}
