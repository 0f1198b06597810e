/*
 * Plain data holder for one points entry: name, point value, level, day and type, each with a
 * getter and setter and no logic or checks on the values.
 */
package model.req;

public class PointDetail {
    private String pointName;
    private int point;
    private int level;
    private String pointDay;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPointDay() {
        return pointDay;
    }

    public void setPointDay(String pointDay) {
        this.pointDay = pointDay;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Backs getType and setType; it is declared last but works like the other fields.
     */
    private int type;

}
