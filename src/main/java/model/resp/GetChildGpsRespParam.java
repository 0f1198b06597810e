/*
 * Child GPS response whose data lists GetChildGpsRespParamData entries.
 */
package model.resp;

import java.util.List;

public class GetChildGpsRespParam extends BaseRespParam {
    public List<GetChildGpsRespParamData> data;
}
