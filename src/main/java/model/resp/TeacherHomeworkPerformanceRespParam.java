/*
 * Response wrapper that adds one TeacherHomeworkPerformanceRespParamData object as public field
 * data.
 */
package model.resp;

public class TeacherHomeworkPerformanceRespParam extends BaseRespParam {
	public TeacherHomeworkPerformanceRespParamData data;
}
