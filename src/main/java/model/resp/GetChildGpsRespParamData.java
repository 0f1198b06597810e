package model.resp;

/**
 * Last position of one child of a class, in map (GCJ-02) coordinates.
 */
public class GetChildGpsRespParamData {
    /**
     * Boxed, so missing coordinates stay null, and unboxing them to double then throws a
     * NullPointerException.
     */
    private Double gaodeLatitude;
    private Double gaodeLongitude;
    private String name;
    private String desc;
    private String picUrl;

    public Double getGaodeLatitude() {
        return gaodeLatitude;
    }

    public Double getGaodeLongitude() {
        return gaodeLongitude;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
