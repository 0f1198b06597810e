package model.resp;

/**
 * Response wrapper for setting guardians; its data type declares no fields.
 */
public class SetGuardianResqParam extends BaseRespParam {
	
	public SetGuardianResqParamData data;

}
