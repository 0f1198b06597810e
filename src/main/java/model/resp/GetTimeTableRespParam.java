/*
 * Response wrapper that adds a GetTimeTableRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetTimeTableRespParam extends BaseRespParam {
	public List<GetTimeTableRespParamData> data;
}
