/*
 * Holds a points summary whose point, actPoint and level are all Strings, plus a list of
 * PointDetail entries taken from the model.req package; each accessor stores or returns its value
 * unchanged, so unset fields read as null.
 */
package model.resp;

import java.util.List;

import model.req.PointDetail;

public class MyPointRespParamData {
	
	private String point;
	private String actPoint;
	private String level;
	private List<PointDetail> pointDetailsList;
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getActPoint() {
		return actPoint;
	}
	public void setActPoint(String actPoint) {
		this.actPoint = actPoint;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public List<PointDetail> getPointDetailsList() {
		return pointDetailsList;
	}
	public void setPointDetailsList(List<PointDetail> pointDetailsList) {
		this.pointDetailsList = pointDetailsList;
	}
	

}
