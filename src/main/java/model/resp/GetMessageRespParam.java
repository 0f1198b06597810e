/*
 * Response wrapper that adds a GetMessageRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetMessageRespParam extends BaseRespParam {
	public List<GetMessageRespParamData> data;
}
