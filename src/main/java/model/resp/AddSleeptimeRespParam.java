/*
 * Single sleeptime add response, pairing base status with a data object.
 */
package model.resp;

public class AddSleeptimeRespParam extends BaseRespParam {
    public AddSleeptimeRespParamData data;
}
