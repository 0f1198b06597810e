/*
 * Response wrapper that adds one ParentHomeworkReceiptSelfRespParamData object as public field
 * data.
 */
package model.resp;

public class ParentHomeworkReceiptSelfRespParam extends BaseRespParam  {
	
	public ParentHomeworkReceiptSelfRespParamData data;

}
