/*
 * Wraps one free-text suggestion for the /api/suggestion path, exported under the key
 * "suggestion"; an unset suggestion is put as a null value.
 */
package model.req;

import java.util.Map;

public class AddSuggestReqParam extends BaseReqParam 
{
	private String suggestion;
	
	public AddSuggestReqParam() 
	{
		this.path = "/api/suggestion";
	}
	
	public AddSuggestReqParam(String suggestion)
	{
		this.path = "/api/suggestion";
		this.suggestion = suggestion;
	}
	
	@Override
	public Map<String, String> exportAsDictionary() 
	{
		Map<String, String> result = super.exportAsDictionary();
		result.put("suggestion", this.suggestion);
		return result;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
}
