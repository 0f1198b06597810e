package model.resp;

/**
 * Uploaded picture; imagePath is relative to the image download path.
 */
public class UploadPicRespParamData {
    /**
     * Relative; prefix the image download path before loading it.
     */
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
