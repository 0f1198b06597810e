/*
 * Holds one moment as read plus state kept on the client. The text, author and picture fields have
 * only getters. The like list, comment list, liked flag and comment-expanded flag have setters, so
 * a screen can update the moment in place after a like or comment without reloading it.
 */
package model.resp;

import java.util.List;

/**
 * One moment with its likes, comments and pictures; flag tells whether the user liked it,
 * commentListEx (client only) whether all comments show.
 */
public class WonderfulObject {
    private String uuid;
    private String userUuid;
    private String userName;
    private String text;
    private String createdTime;
    private String picUrl;
    private List<WonderfulPraiseDO> praiseList;
    private List<CommentsObject> commentsList;
    private List<WonderfulImageDO> imageList;
    /**
     * A boolean that defaults to false, so all comments do not show until setCommentListEx(true)
     * is called.
     */
    private boolean commentListEx;
    private boolean flag;

    public String getUuid() {
        return uuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<WonderfulPraiseDO> getPraiseList() {
        return praiseList;
    }

    /**
     * Replaces the list reference rather than adding to it, so after a like or unlike the caller
     * passes the whole new list.
     */
    public void setPraiseList(List<WonderfulPraiseDO> praiseList) {
        this.praiseList = praiseList;
    }

    public List<CommentsObject> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<CommentsObject> commentsList) {
        this.commentsList = commentsList;
    }

    public List<WonderfulImageDO> getImageList() {
        return imageList;
    }

    public boolean getCommentListEx() {
        return commentListEx;
    }

    public void setCommentListEx(boolean commentListEx) {
        this.commentListEx = commentListEx;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
