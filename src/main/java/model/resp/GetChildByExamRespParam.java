/*
 * Child-by-exam response carrying a list of GetChildByExamRespParamData.
 */
package model.resp;

import java.util.List;

public class GetChildByExamRespParam extends BaseRespParam {
    public List<GetChildByExamRespParamData> data;
}
