/*
 * Parameters for a praise on an item at the /api/wonderful/praise path, holding the item id and a
 * praise type, both set through the constructor or the setters.
 */
package model.req;

import java.util.Map;

public class AddLikeForMomentReqParam extends BaseReqParam {
	private String wonderfulUuid;
	private String praiseType;

	public String getWonderfulUuid() {
		return wonderfulUuid;
	}

	public void setWonderfulUuid(String wonderfulUuid) {
		this.wonderfulUuid = wonderfulUuid;
	}

	public String getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(String praiseType) {
		this.praiseType = praiseType;
	}

	public AddLikeForMomentReqParam(String wonderfulUuid, String praiseType) {
		this.path = "/api/wonderful/praise";
		this.wonderfulUuid = wonderfulUuid;
		this.praiseType = praiseType;
	}

	@Override
	public Map<String, String> exportAsDictionary() {
		Map<String, String> result = super.exportAsDictionary();
		// Keys differ from field names: the id goes as "uuid" and praiseType as "userType".
		result.put("uuid", this.wonderfulUuid);
		result.put("userType", this.praiseType);
		return result;
	}

}
