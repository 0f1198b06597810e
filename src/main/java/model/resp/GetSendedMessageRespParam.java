/*
 * Response wrapper that adds a GetSendedMessageRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetSendedMessageRespParam extends BaseRespParam {
	
	public List<GetSendedMessageRespParamData> data;

}
