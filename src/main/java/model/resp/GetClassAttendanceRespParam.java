/*
 * Class attendance response carrying a single GetClassAttendanceRespParamData object.
 */
package model.resp;

public class GetClassAttendanceRespParam extends BaseRespParam {

    public GetClassAttendanceRespParamData data;
}
