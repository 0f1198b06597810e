package model.resp;

/**
 * One picture of a moment.
 */
public class WonderfulImageDO {
    /**
     * Gson fills it by name; it is null when the answer omits path.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
