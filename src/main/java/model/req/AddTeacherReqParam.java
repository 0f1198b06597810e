/*
 * Parameters for adding a teacher to a class at /api/class/teacher: class id, phone, first and
 * last name, a charge type and a subject id. exportAsDictionary adds all six to the base map as
 * strings.
 */
package model.req;

import java.util.Map;

public class AddTeacherReqParam extends BaseReqParam
{
	private String classUuid;
	private String phone;
	/**
	 * Has no getter or setter, so firstname and lastname can only be given through the
	 * six-argument constructor.
	 */
	private String firstname;
	private String lastname;
	/**
	 * Boxed, so it may be null; String.valueOf then exports the text "null", while the String
	 * fields export null values.
	 */
	private Integer chargedType;
	private String subjectUuid;
	
	public AddTeacherReqParam()
	{
		this.path = "/api/class/teacher";
	}
	
	public AddTeacherReqParam(String classUuid, String phone, String firstname, String lastname, Integer chargedType, String subjectUuid)
	{
		this.path = "/api/class/teacher";
		this.classUuid = classUuid;
		this.phone = phone;
		this.firstname = firstname;
		this.lastname = lastname;
		this.chargedType = chargedType;
		this.subjectUuid = subjectUuid;
	}
	
	@Override
	public Map<String, String> exportAsDictionary() 
	{
		Map<String, String> result = super.exportAsDictionary();
		result.put("classUuid", this.classUuid);
		result.put("phone", this.phone);
		result.put("firstname", this.firstname);
		result.put("lastname", this.lastname);
		result.put("chargedType", String.valueOf(this.chargedType));
		result.put("subjectUuid", this.subjectUuid);
		return result;
	}

	public String getClassUuid() {
		return classUuid;
	}

	public void setClassUuid(String classUuid) {
		this.classUuid = classUuid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getChargedType() {
		return chargedType;
	}

	public void setChargedType(Integer chargedType) {
		this.chargedType = chargedType;
	}

	public String getSubjectUuid() {
		return subjectUuid;
	}

	public void setSubjectUuid(String subjectUuid) {
		this.subjectUuid = subjectUuid;
	}
}
