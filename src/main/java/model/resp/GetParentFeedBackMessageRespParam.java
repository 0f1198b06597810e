/*
 * Response wrapper that adds a list of GetParentFeedBackMessageRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetParentFeedBackMessageRespParam extends BaseRespParam {
	public List<GetParentFeedBackMessageRespParamData> data;
}
