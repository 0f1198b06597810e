/*
 * Response wrapper that adds a GetGradeListRespParamData list as public field data.
 */
package model.resp;

import java.util.List;

public class GetGradeListRespParam extends BaseRespParam {
   public List<GetGradeListRespParamData> data;
}
