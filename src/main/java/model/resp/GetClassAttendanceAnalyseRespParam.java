/*
 * Class attendance analysis response with one data object, not a list.
 */
package model.resp;

public class GetClassAttendanceAnalyseRespParam extends BaseRespParam {

    public GetClassAttendanceAnalyseRespParamData data;
}
