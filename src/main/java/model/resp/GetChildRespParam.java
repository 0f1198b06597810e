/*
 * Child query response with a list of GetChildRespParamData entries.
 */
package model.resp;

import java.util.List;

public class GetChildRespParam extends BaseRespParam {
    public List<GetChildRespParamData> data;
}
