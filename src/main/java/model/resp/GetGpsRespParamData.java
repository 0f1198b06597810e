package model.resp;

/**
 * One position of the child; siteType 1 is a raw GPS fix, hasReturn 0 while the watch has not
 * answered yet.
 */
public class GetGpsRespParamData {
    private String time;
    private int type;
    private int siteType;
    /**
     * Coordinates are text; check siteType before using them, as 1 marks a raw GPS fix.
     */
    private String latitude;
    private String longitude;
    private String desc;
    /**
     * An int, so an absent key also reads as 0, the same as no answer yet.
     */
    private int hasReturn;
    private int voltage;

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getSiteType() {
        return siteType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDesc() {
        return desc;
    }

    public int getHasReturn() {
        return hasReturn;
    }

    public int getVoltage() {
        return voltage;
    }
}
