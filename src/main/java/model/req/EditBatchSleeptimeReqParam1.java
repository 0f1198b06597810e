/*
 * Sends only the uuid and an integer status to the batch sleep time path, with no time or weekday
 * fields.
 */
package model.req;

import java.util.Map;

public class EditBatchSleeptimeReqParam1 extends BaseReqParam {
    private String uuid;

    private int status;

    public EditBatchSleeptimeReqParam1(String uuid, int status) {
        this.path = "/api/sleeptime/batch/" + uuid ;
        this.uuid = uuid;
        // Status has no accessor in this class, so this constructor is the only place it is set.
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        result.put("status", String.valueOf(this.status));
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
