/*
 * Asks about app updates for one version code, which goes both into path and into the exported map
 * as text.
 */
package model.req;

import java.util.Map;

public class CheckVersionReqParam extends BaseReqParam 
{
	private int versionCode;
	
	public CheckVersionReqParam(int versionCode)
	{
		// The code is fixed into path here, so 12 gives "/api/androidversion/12"; setVersionCode
		// changes only the exported value.
		this.path = "/api/androidversion/" + versionCode;
		this.versionCode = versionCode;
	}
	
	@Override
	public Map<String, String> exportAsDictionary() 
	{
		Map<String, String> result = super.exportAsDictionary();
		result.put("versionCode", this.versionCode + "");
		return result;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
