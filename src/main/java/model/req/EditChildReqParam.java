package model.req;

import java.util.Map;

/**
 * Request for editing a child's nickname, picture and sex; the child uuid selects the path.
 */
public class EditChildReqParam extends BaseReqParam {
    private String nickname;
    private String picUrl;
    private int sex;
    private String childUuid;

    public EditChildReqParam(String nickname, String picUrl, int sex, String childUuid) {
        // The path is fixed from childUuid at construction, and childUuid is also sent as a
        // parameter.
        this.path = "/api/user/child/" + childUuid;
        this.nickname = nickname;
        this.picUrl = picUrl;
        this.sex = sex;
        this.childUuid = childUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("nickname", this.nickname);
        // A picture that was never uploaded is null and so is not sent.
        result.put("picUrl", this.picUrl);
        result.put("sex", String.valueOf(this.sex));
        result.put("childUuid", this.childUuid);
        return result;
    }
}
