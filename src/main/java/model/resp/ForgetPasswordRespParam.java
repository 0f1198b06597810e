/*
 * Forgotten-password response with base status fields and a data object.
 */
package model.resp;

public class ForgetPasswordRespParam extends BaseRespParam {
    public ForgetPasswordRespParamData data;
}
