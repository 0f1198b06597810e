/*
 * Area list response whose data holds GetAreaRespParamData entries.
 */
package model.resp;

import java.util.List;

public class GetAreaRespParam extends BaseRespParam {
    public List<GetAreaRespParamData> data;
}
