/*
 * Response wrapper that adds a list of GetSendedMessageFeedBackRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetSendedMessageFeedBackRespParam extends BaseRespParam {

	public List<GetSendedMessageFeedBackRespParamData> data;
}
