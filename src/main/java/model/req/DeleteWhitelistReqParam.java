/*
 * Deletes one whitelist entry; its uuid ends the path and is also sent as the exported "uuid"
 * parameter.
 */
package model.req;

import java.util.Map;

public class DeleteWhitelistReqParam extends BaseReqParam {
    private String uuid;

    public DeleteWhitelistReqParam(String uuid) {
        this.path = "/api/whitelist/" + uuid;
        this.uuid = uuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Changes the exported value only; the path keeps the constructor's uuid.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
