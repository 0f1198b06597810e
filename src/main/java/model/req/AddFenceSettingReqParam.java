/*
 * Request for creating a fence: the constructor fixes the path and stores the values, and
 * exportAsDictionary adds them to the base parameters as strings.
 */
package model.req;

import java.util.Map;

/**
 * 添加电子围栏：名称、中心点（地图坐标）、半径（米）和状态。
 */
public class AddFenceSettingReqParam extends BaseReqParam {
    private String title;
    private String latitude;
    private String longitude;
    private String radius;
    private int status;

    public AddFenceSettingReqParam(String title, String latitude, String longitude, String radius, int status) {
        this.path = "/api/fencesetting";
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.status = status;
    }

    @Override
    public Map<String, String> exportAsDictionary() {
        Map<String, String> result = super.exportAsDictionary();
        result.put("title", this.title);
        result.put("latitude", this.latitude);
        result.put("longitude", this.longitude);
        result.put("radius", this.radius);
        // Sent as decimal text, so status 1 becomes "1"; coordinates and radius pass through as
        // given.
        result.put("status", String.valueOf(this.status));
        return result;
    }
}
