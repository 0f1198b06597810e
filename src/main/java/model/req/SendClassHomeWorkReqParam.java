/*
 * Request for homework to one class: message, class uuid and title are added as they are to the
 * base parameters, and the path is fixed to the homework endpoint.
 */
package model.req;

import java.util.Map;

/**
 * Request for releasing homework to one class; answered by SendClassHomeWorkRespParam.
 */
public class SendClassHomeWorkReqParam extends BaseReqParam {
    private String message;
    private String classUuid;
    private String title;

    public SendClassHomeWorkReqParam(String message, String classUuid, String title) {
        this.path = "/api/homework";
        this.message = message;
        this.classUuid = classUuid;
        this.title = title;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("message", this.message);
        result.put("classUuid", this.classUuid);
        result.put("title", this.title);
        return result;
    }
}
