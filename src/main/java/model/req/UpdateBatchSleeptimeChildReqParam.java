/*
 * Carries one uuid and an array of child uuids to the batch sleeptime child path; these values
 * leave the object only through the object map, since the string map is returned as null.
 */
package model.req;

import java.util.Map;

public class UpdateBatchSleeptimeChildReqParam extends BaseReqParam{
    private String uuid;
    public String[] childUuids;

    public UpdateBatchSleeptimeChildReqParam(){
        path = "/api/sleeptime/batch/child";
    }

    /**
     * Sets the same fixed path as the no-argument constructor, and keeps the caller's array
     * reference as given rather than a copy.
     */
    public UpdateBatchSleeptimeChildReqParam(String uuid, String[] childUuids){
        path = "/api/sleeptime/batch/child";
        this.uuid = uuid;
        this.childUuids = childUuids;
    }

    /**
     * Returns null instead of a string map, so uuid and childUuids appear only in
     * exportAsDictObject.
     */
    @Override
    public  Map<String,String> exportAsDictionary(){
        return null;
    }
    @Override
    public  Map<String, Object> exportAsDictObject(){
        // Adds both fields on top of whatever the base object map holds; the whole array goes in
        // as one value under childUuids.
        Map<String, Object> map = super.exportAsDictObject();
        map.put("uuid",uuid);
        map.put("childUuids",childUuids);
        return map;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String[] getChildUuids() {
        return childUuids;
    }

    public void setChildUuids(String[] childUuids) {
        this.childUuids = childUuids;
    }
}
