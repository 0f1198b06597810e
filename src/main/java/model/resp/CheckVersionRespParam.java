/*
 * Version check response with a CheckVersionRespParamData data object.
 */
package model.resp;

public class CheckVersionRespParam extends BaseRespParam {
    public CheckVersionRespParamData data;
}
