/*
 * Parameters for /api/sossetting that tie a user id to a time window and weekdays. Built whole by
 * the four-argument constructor or filled by setters after the no-arg one; exportAsDictionary then
 * adds userUuid, starttime, endtime and weekdays to the base map under the same names.
 */
package model.req;

import java.util.Map;

public class AddSosSettingReqParam extends BaseReqParam
{
    private String userUuid;
    private String starttime;
    private String endtime;
    private String weekdays;

    public AddSosSettingReqParam()
    {
        this.path = "/api/sossetting";
    }
    
    public AddSosSettingReqParam(String userUuid, String starttime, String endtime, String weekdays)
    {
        this.path = "/api/sossetting";
        this.userUuid = userUuid;
        this.starttime = starttime;
        this.endtime = endtime;
        this.weekdays = weekdays;
    }   
    
    @Override
    public Map<String, String> exportAsDictionary()
    {
        // Fields left unset are put as null values rather than skipped, so all four keys are
        // present in the result.
        Map<String, String> result = super.exportAsDictionary();
        result.put("userUuid", this.userUuid);
        result.put("starttime", this.starttime);
        result.put("endtime", this.endtime);
        result.put("weekdays", this.weekdays);
        return result;
    }

    public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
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
