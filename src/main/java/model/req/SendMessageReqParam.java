/*
 * Request that posts a message: message and title go out as given and type as decimal text, so
 * type 2 becomes "2".
 */
package model.req;

import java.util.Map;

/**
 * Request for sending a message (announcement or feedback); type tells its audience.
 */
public class SendMessageReqParam extends BaseReqParam {
    private String message;
    private int type;
    private String title;

    public SendMessageReqParam(String message, int type, String title) {
        this.path = "/api/message";
        this.message = message;
        this.type = type;
        this.title = title;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("message", this.message);
        result.put("type", String.valueOf(this.type));
        result.put("title", this.title);
        return result;
    }
}
