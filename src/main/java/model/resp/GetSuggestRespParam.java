/*
 * Response wrapper that adds a list of GetSuggestRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetSuggestRespParam extends BaseRespParam {
	public List<GetSuggestRespParamData> data;
}
