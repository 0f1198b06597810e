/*
 * Deletes the SOS setting belonging to a user, keyed by userUuid both in the path and in the
 * exported "userUuid" parameter.
 */
package model.req;

import java.util.Map;

public class DeleteSosSettingReqParam extends BaseReqParam {
    private String userUuid;

    public DeleteSosSettingReqParam(String userUuid) {
        this.path = "/api/sossetting/" + userUuid;
        this.userUuid = userUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("userUuid", this.userUuid);
        return result;
    }

    public String getUserUuid() {
        return userUuid;
    }

    /**
     * Affects only the exported parameter; the path keeps the value given at construction.
     */
    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
