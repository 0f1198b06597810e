package model.req;

import java.util.Map;

/**
 * Request for releasing a moment with its text and the uploaded pictures (server paths, comma
 * separated); answered by AddMomentRespParam.
 */
public class AddMomentReqParam extends BaseReqParam {
    private String text;
    private String pictures;

    public AddMomentReqParam(String text, String pictures) {
        this.path = "/api/wonderful";
        this.text = text;
        // Pictures stay one string, for example "a.jpg,b.jpg", and are not split here.
        this.pictures = pictures;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("text", this.text);
        result.put("pictures", this.pictures);
        return result;
    }
}
