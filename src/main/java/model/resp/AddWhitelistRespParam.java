/*
 * Whitelist add response, pairing base result fields with a data object.
 */
package model.resp;

public class AddWhitelistRespParam extends BaseRespParam {
    public AddWhitelistRespParamData data;
}
