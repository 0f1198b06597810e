/*
 * Request for deleting a comment, sending its uuid twice: as a query value on the path and as the
 * "uuid" entry of the exported map.
 */
package model.req;

import java.util.Map;

public class DeleteCommentForMomentReqParam extends BaseReqParam {
    private String uuid = null;

    public String getUuid() {
        return uuid;
    }

    /**
     * The path was built once from the constructor's uuid, so a new value here leaves the query
     * string unchanged.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public DeleteCommentForMomentReqParam(String uuid) {
        super();
        this.path = "/api/wonderful/deletecomment?uuid=" + uuid;
        this.uuid = uuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);

        return result;
    }
}
