/*
 * Message delete response, wrapping status fields and a data object.
 */
package model.resp;

public class DeleteMessageRespParam extends BaseRespParam {
    public DeleteMessageRespParamData data;
}
