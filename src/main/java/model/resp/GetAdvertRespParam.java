/*
 * Advert response whose data is a list of GetAdvertRespParamData entries.
 */
package model.resp;

import java.util.List;

public class GetAdvertRespParam extends BaseRespParam {
    public List<GetAdvertRespParamData> data;
}
