/*
 * Response wrapper whose data is a list of WonderfulObject, not a dedicated data type.
 */
package model.resp;

import java.util.List;

public class GetMomentListRespParam extends BaseRespParam {

	public List<WonderfulObject> data;
}
