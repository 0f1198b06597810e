/*
 * City list response whose data holds GetCityRespParamData entries.
 */
package model.resp;

import java.util.List;

public class GetCityRespParam extends BaseRespParam {
    public List<GetCityRespParamData> data;
}
