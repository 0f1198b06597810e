/*
 * Empty payload type declaring no fields, so instances carry no values.
 */
package model.resp;

public class SetGuardianRespParamData {

}
