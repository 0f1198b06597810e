/*
 * Describes a request to the batch child sleep-time endpoint, carrying a class id and a second id
 * that are copied into the exported parameter map.
 */
package model.req;

import java.util.Map;

public class GetBatchSleeptimeChildReqParam extends BaseReqParam
{

    private String classUuid;
    private String uuid;

    public GetBatchSleeptimeChildReqParam() {
        this.path = "/api/sleeptime/batch/child";
    }

    /**
     * Both ids are stored as given; nothing checks them for null or empty.
     */
    public GetBatchSleeptimeChildReqParam(final String classUuid, final String uuid) {
        this.path = "/api/sleeptime/batch/child";
        this.classUuid = classUuid;
        this.uuid = uuid;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        // Adds both ids unconverted, so a field left unset is passed to put as null, not as text.
        final Map<String, String> result = super.exportAsDictionary();
        result.put("classUuid", this.classUuid);
        result.put("uuid", this.uuid);

        return result;
    }

    public String getClassUuid() {
        return this.classUuid;
    }

    public void setClassUuid(final String classUuid) {
        this.classUuid = classUuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }
}
