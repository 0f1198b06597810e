/*
 * Cancels a praise on a moment: the path is fixed and carries no id, so the target is sent only
 * through the exported map.
 */
package model.req;

import java.util.Map;

public class DeleteLikeForMomentReqParam extends BaseReqParam {
    private String wonderfulUuid = null;

    public String getWonderfulUuid() {
        return wonderfulUuid;
    }

    public void setWonderfulUuid(String wonderfulUuid) {
        this.wonderfulUuid = wonderfulUuid;
    }

    public DeleteLikeForMomentReqParam(String wonderfulUuid) {
        super();
        this.path = "/api/wonderful/cancelpraise";
        this.wonderfulUuid = wonderfulUuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        // The field wonderfulUuid travels under the key "uuid", not under its own field name.
        result.put("uuid", this.wonderfulUuid);

        return result;
    }
}
