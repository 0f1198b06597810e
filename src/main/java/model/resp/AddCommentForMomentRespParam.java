/*
 * Response to adding a moment comment; data holds a CommentsObject.
 */
package model.resp;

public class AddCommentForMomentRespParam extends BaseRespParam {
    public CommentsObject data;
}
