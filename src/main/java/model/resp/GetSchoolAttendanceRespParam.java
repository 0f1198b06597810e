/*
 * Response wrapper that adds one GetSchoolAttendanceRespParamData object, not a list, as data.
 */
package model.resp;

public class GetSchoolAttendanceRespParam extends BaseRespParam {
	
	public GetSchoolAttendanceRespParamData data;

}
