/*
 * Requests one user's task list; the user id, set at construction or through setUserUuid, is sent
 * under "userUuid".
 */
package model.req;

import java.util.Map;

public class GetTaskListReqParam  extends BaseReqParam{

    /**
     * userUuid stays null here, and export puts that null under "userUuid" unless the setter is
     * used.
     */
    public GetTaskListReqParam()
    {
        this.path= "/api/point/mytasklist";
    }
    public GetTaskListReqParam(String userUuid)
    {
        this.path= "/api/point/mytasklist";
        this.userUuid=userUuid;
    }


    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> ResultDict = super.exportAsDictionary();
        ResultDict.put("userUuid", this.userUuid);
        return ResultDict;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    private String userUuid;
}
