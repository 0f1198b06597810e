/*
 * Response wrapper that adds a list of GetGradeRespParamData entries as data.
 */
package model.resp;

import java.util.List;

public class GetGradeRespParam extends BaseRespParam {
   public List<GetGradeRespParamData> data;
}
