package model.resp;

/**
 * login resp param
 */
public class LoginRespParam extends BaseRespParam {

	/**
	 * Holds the login payload; stays null when the response carries no data.
	 */
	public LoginRespParamData data;
}
