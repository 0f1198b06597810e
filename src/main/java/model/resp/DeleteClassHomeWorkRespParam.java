/*
 * Class homework delete response, pairing base fields with a data object.
 */
package model.resp;

public class DeleteClassHomeWorkRespParam extends BaseRespParam {
    public DeleteClassHomeWorkRespParamData data;

}
