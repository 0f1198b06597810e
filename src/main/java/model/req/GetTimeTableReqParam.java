/*
 * Names the timetable endpoint for reading; exportAsDictionary adds no keys to the base class's
 * map.
 */
package model.req;

import java.util.Map;

public class GetTimeTableReqParam extends BaseReqParam{

    public GetTimeTableReqParam()
    {
        this.path= "/api/timetable";
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        return ResultDict;
    }


}
