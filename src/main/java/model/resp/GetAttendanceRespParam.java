/*
 * Attendance response carrying a list of GetAttendanceRespParamData records.
 */
package model.resp;

import java.util.List;

public class GetAttendanceRespParam extends BaseRespParam {

    public List<GetAttendanceRespParamData> data;
}
