/*
 * Payload pairing a public String flag with a public list of GetWhiteListData entries.
 */
package model.resp;

import java.util.List;

public class GetWhitelistRespParamData {
	
	public String flag;
	public List<GetWhiteListData> whitelist;

}
