/*
 * Builds the request for the child sync endpoint, carrying one integer type that is exported as a
 * string parameter.
 */
package model.req;

import java.util.Map;

public class DataSyncReqParam extends BaseReqParam {
    private int type;

    /**
     * The no-argument form leaves type at 0, so the export sends "0" until setType is called.
     */
    public DataSyncReqParam() {
        this.path = "/api/child/sync";
    }

    public DataSyncReqParam(int type) {
        this.path = "/api/child/sync";
        this.type = type;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("type", String.valueOf(this.type));
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
