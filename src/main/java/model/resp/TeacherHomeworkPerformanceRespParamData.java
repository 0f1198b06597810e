/*
 * Holds a teacher's homework receipt summary: an int point, four long counts and a list of
 * ReceiptObject entries. The setters store each count as given, so nothing here keeps the counts
 * consistent with each other or with the list's size.
 */
package model.resp;

import java.util.List;

public class TeacherHomeworkPerformanceRespParamData {
	
	private int point;			//回执上传积分
	private long totalcount;	//总数
	/**
	 * Null until setReceiptlist runs; the getter returns the stored reference itself.
	 */
	private List<ReceiptObject> receiptlist;
	private long notcomcount;	//未完成
	private long comcount;		//已完成
	private long notreccount;	//未阅读回执
	
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public long getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(long totalcount) {
		this.totalcount = totalcount;
	}
	public List<ReceiptObject> getReceiptlist() {
		return receiptlist;
	}
	public void setReceiptlist(List<ReceiptObject> receiptlist) {
		this.receiptlist = receiptlist;
	}
	public long getNotcomcount() {
		return notcomcount;
	}
	public void setNotcomcount(long notcomcount) {
		this.notcomcount = notcomcount;
	}
	public long getComcount() {
		return comcount;
	}
	public void setComcount(long comcount) {
		this.comcount = comcount;
	}
	public long getNotreccount() {
		return notreccount;
	}
	public void setNotreccount(long notreccount) {
		this.notreccount = notreccount;
	}
	

}
