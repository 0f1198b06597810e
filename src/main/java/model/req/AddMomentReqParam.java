package model.req;

import java.util.Map;

/**
 * Request for releasing a moment with its text; answered by AddMomentRespParam.
 */
public class AddMomentReqParam extends BaseReqParam {
    private String text;

    public AddMomentReqParam(String text) {
        this.path = "/api/wonderful";
        this.text = text;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("text", this.text);
        return result;
    }
}
