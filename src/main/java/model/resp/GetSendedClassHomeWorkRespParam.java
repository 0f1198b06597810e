/*
 * Response wrapper that adds a GetSendedClassHomeWorkRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetSendedClassHomeWorkRespParam extends BaseRespParam {
	public List<GetSendedClassHomeWorkRespParamData> data;
}
