/*
 * Submits a whole timetable as a list of TimetableObject entries. Instead of string pairs it
 * exports through exportAsDictObject, which keeps the list as an object value under "timetables".
 */
package model.req;

import java.util.List;
import java.util.Map;

public class MakeTimeTableReqParam extends BaseReqParam{

    public MakeTimeTableReqParam(List<TimetableObject> timetables)
    {
        this.path= "/api/timetable";
        this.timetables=timetables;
    }

    // The timetable list cannot be sent as plain strings; exportAsDictObject is used instead
    @Override
    public Map<String, String> exportAsDictionary() {
        // Any caller that uses the string form gets no map at all.
        return null;
    }

    @Override
    public Map<String, Object> exportAsDictObject() {
        Map<String,Object> ResultDict= super.exportAsDictObject();
        // The list reference itself is stored, so changes made to that list before the request is
        // sent show up in it.
        ResultDict.put("timetables",this.timetables);
        return ResultDict;
    }

    private List<TimetableObject> timetables;


    public List<TimetableObject> getTimetables() {
        return timetables;
    }

    public void setTimetables(List<TimetableObject> timetables) {
        this.timetables = timetables;
    }
}
