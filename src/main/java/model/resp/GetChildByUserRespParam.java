/*
 * Child-by-user response; data is a list of child entries.
 */
package model.resp;

import java.util.List;

public class GetChildByUserRespParam extends BaseRespParam {
    public List<GetChildByUserRespParamData> data;
}
