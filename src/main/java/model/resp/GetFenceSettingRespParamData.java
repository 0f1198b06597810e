/*
 * Holds one fence as received. Only status has a setter, so a screen can switch a fence on or off
 * on this object while the other values stay as read.
 */
package model.resp;

/**
 * One fence; radius (metres) and coordinates are text, status 1 on and 0 off.
 */
public class GetFenceSettingRespParamData {
    private String uuid;
    private String title;
    /**
     * Text, so radius and the coordinates must be parsed to numbers before use; an unset value is
     * null, not zero.
     */
    private String radius;
    private String latitude;
    private String longitude;
    private int status;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getRadius() {
        return radius;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
