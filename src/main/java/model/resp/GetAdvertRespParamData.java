package model.resp;

/**
 * One advert: picture, title and the link it opens.
 */
public class GetAdvertRespParamData {
    /**
     * linkUrl stays null when the answer omits it, so check it before opening.
     */
    private String linkUrl;
    private String title;
    private String picUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
