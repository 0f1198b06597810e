/*
 * Response wrapper that adds one ParentHomeworkPerformanceRespParamData object as public field
 * data.
 */
package model.resp;

public class ParentHomeworkPerformanceRespParam extends BaseRespParam {
	
	public ParentHomeworkPerformanceRespParamData data;

}
