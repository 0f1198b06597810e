/*
 * Edits a homework item by uuid, sending its message and title; the uuid also forms the final path
 * segment.
 */
package model.req;

import java.util.Map;

public class EditHomeWorkReqParam extends BaseReqParam {
    private String uuid;
    private String message;
    private String title;

    public EditHomeWorkReqParam(String uuid, String message, String title) {
        this.path = "/api/homework/" + uuid;
        this.uuid = uuid;
        this.message = message;
        // Title has no getter or setter in this class, so only this constructor sets it.
        this.title = title;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        // A null message or title is sent as the text "null" because of String.valueOf.
        result.put("message", String.valueOf(this.message));
        result.put("title", String.valueOf(this.title));
        return result;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
