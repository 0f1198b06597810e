/*
 * Password change response: inherited result fields and a data object.
 */
package model.resp;

public class ChangePasswordRespParam extends BaseRespParam {
    public ChangePasswordRespParamData data;
}
