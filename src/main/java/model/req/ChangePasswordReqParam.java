/*
 * Carries the old and new password for the /api/user/password path and exports them under
 * "oldPassword" and "newPassword"; the values are sent as given.
 */
package model.req;

import java.util.Map;

public class ChangePasswordReqParam extends BaseReqParam 
{
	private String oldPassword;
	private String newPassword;
	
	public ChangePasswordReqParam() 
	{
		this.path = "/api/user/password";
	}
	
	/**
	 * The old password comes first; both arguments are strings, so swapped arguments still
	 * compile.
	 */
	public ChangePasswordReqParam(String oldPassword, String newPassword)
	{
		this.path = "/api/user/password";
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	
	@Override
	public Map<String, String> exportAsDictionary() 
	{
		Map<String, String> result = super.exportAsDictionary();
		result.put("oldPassword", this.oldPassword);
		result.put("newPassword", this.newPassword);
		return result;
	}
	
	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
