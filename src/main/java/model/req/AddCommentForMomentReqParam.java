/*
 * Carries a comment on an item for the /api/wonderful/comment path: the target id, the text, a
 * comment type, a user token and a user type, all set once by the only constructor and exported as
 * strings.
 */
package model.req;

import java.util.Map;

public class AddCommentForMomentReqParam extends BaseReqParam
{
    private String wonderfulUuid;
    private String text;
    private String commentsType;
    private String userReToken;
    private String userType;

    public AddCommentForMomentReqParam(String wonderfulUuid, String text, String commentsType, String userReToken, String userType)
    {
        this.path = "/api/wonderful/comment";
        this.wonderfulUuid = wonderfulUuid;
        this.text = text;
        this.commentsType = commentsType;
        this.userReToken = userReToken;
        this.userType = userType;
    }

    @Override
    public Map<String, String> exportAsDictionary()
    {
        Map<String, String> result = super.exportAsDictionary();
        // The target id is sent under the key "uuid", not under its field name.
        result.put("uuid", this.wonderfulUuid);
        result.put("text", this.text);
        result.put("commentsType", this.commentsType);
        result.put("userReToken", this.userReToken);
        result.put("userType", this.userType);
        return result;
    }

   
}
