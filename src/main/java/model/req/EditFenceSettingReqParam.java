/*
 * Request for updating one fence: the uuid appears both at the end of the path and among the
 * parameters, alongside the same fields that a new fence sends.
 */
package model.req;

import java.util.Map;

/**
 * 修改电子围栏：按 uuid 更新名称、中心点、半径（米）和状态。
 */
public class EditFenceSettingReqParam extends BaseReqParam {
    private String uuid;
    private String title;
    private String latitude;
    private String longitude;
    private String radius;
    private int status;

    public EditFenceSettingReqParam(String uuid, String title, String latitude, String longitude, String radius, int status) {
        // For uuid "f1" the path is "/api/fencesetting/f1".
        this.path = "/api/fencesetting/" + uuid;
        this.uuid = uuid;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("uuid", this.uuid);
        result.put("title", this.title);
        result.put("latitude", this.latitude);
        result.put("longitude", this.longitude);
        result.put("radius", this.radius);
        // Status goes out as decimal text, so 0 becomes "0".
        result.put("status", String.valueOf(this.status));
        return result;
    }
}
