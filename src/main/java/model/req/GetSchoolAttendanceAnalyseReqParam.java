/*
 * Request for the school-wide attendance analysis: the two day strings are added unchanged to the
 * base parameters under startDay and endDay.
 */
package model.req;

import java.util.Map;

/**
 * Attendance analysis for the whole school over a range of days (yyyyMMdd).
 */
public class GetSchoolAttendanceAnalyseReqParam extends BaseReqParam {
    private String startDay;
    private String endDay;

    public GetSchoolAttendanceAnalyseReqParam(String startDay, String endDay) {
        this.path = "/api/childclock/school/analyse";
        this.startDay = startDay;
        this.endDay = endDay;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("startDay", this.startDay);
        result.put("endDay", this.endDay);
        return result;
    }
}
