/*
 * Response wrapper whose data is a list of GetFeedBackDetailItem, not a dedicated type.
 */
package model.resp;

import java.util.List;

public class GetTeacherFeedBackRespParam extends BaseRespParam {

	public List<GetFeedBackDetailItem> data;
}
