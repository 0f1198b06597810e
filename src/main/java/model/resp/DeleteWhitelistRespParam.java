/*
 * Whitelist delete response, pairing base result fields with a data object.
 */
package model.resp;

public class DeleteWhitelistRespParam extends BaseRespParam {
    public DeleteWhitelistRespParamData data;
}
