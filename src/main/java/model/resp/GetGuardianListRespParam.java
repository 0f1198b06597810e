/*
 * Response wrapper that adds a GetGuardianListRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetGuardianListRespParam extends BaseRespParam {

	public List<GetGuardianListRespParamData> data;
}
