/*
 * Sleeptime edit response: inherited status plus a typed data object.
 */
package model.resp;

public class EditSleeptimeRespParam extends BaseRespParam {
    public EditSleeptimeRespParamData data;
}
