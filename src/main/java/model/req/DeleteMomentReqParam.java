/*
 * Deletes a moment; its uuid goes into the path as a "uuid" query value and again into the
 * exported map under the same key.
 */
package model.req;

import java.util.Map;

public class DeleteMomentReqParam extends BaseReqParam {
    private String wonderfulUuid = null;
    public String getWonderfulUuid() {
        return wonderfulUuid;
    }

    public void setWonderfulUuid(String wonderfulUuid) {
        this.wonderfulUuid = wonderfulUuid;
    }

    public DeleteMomentReqParam(String wonderfulUuid) {
        super();
        // Built once here; a later setWonderfulUuid leaves this query string unchanged.
        this.path = "/api/wonderful/delete?uuid=" + wonderfulUuid;
        this.wonderfulUuid = wonderfulUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.wonderfulUuid);
        return result;
    }
}
