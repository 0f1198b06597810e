package model.resp;

/**
 * One whitelist number; read through the public fields.
 */
public class GetWhiteListData {
    /**
     * Public fields can be read and written without accessors; uuid has no getter.
     */
    public String uuid;
    public String phone;

    public String getPhone() {
        return phone;
    }
}
