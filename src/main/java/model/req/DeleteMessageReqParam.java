/*
 * Deletes a message named by uuid, which forms the last path segment and is also exported as
 * "uuid".
 */
package model.req;

import java.util.Map;

public class DeleteMessageReqParam extends BaseReqParam {
    private String uuid = null;

    public DeleteMessageReqParam(String uuid) {
        super();
        this.path = "/api/message/" + uuid;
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
     * Does not rebuild the path, which keeps the uuid passed to the constructor.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
