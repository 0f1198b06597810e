/*
 * Holds one sleep time window for the /api/sleeptime path, as start, end and weekdays strings, and
 * exportAsDictionary adds them under those names to the base map. The text is kept as given;
 * nothing here checks its format or that start comes before end.
 */
package model.req;

import java.util.Map;

public class AddSleeptimeReqParam extends BaseReqParam
{
    private String starttime;
    private String endtime;
    private String weekdays;

    public AddSleeptimeReqParam()
    {
        this.path = "/api/sleeptime";
    }
    
    public AddSleeptimeReqParam(String starttime, String endtime, String weekdays)
    {
        this.path = "/api/sleeptime";
        this.starttime = starttime;
        this.endtime = endtime;
        this.weekdays = weekdays;
    }   
    
    @Override
    public Map<String, String> exportAsDictionary()
    {
        // Starts from the parent's map, so any keys the base classes add stay in the result.
        Map<String, String> result = super.exportAsDictionary();
        result.put("starttime", this.starttime);
        result.put("endtime", this.endtime);
        result.put("weekdays", this.weekdays);
        return result;
    }

    public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}   
}
