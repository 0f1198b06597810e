/*
 * Holds the relogin result with every field public and no accessors: user type codes, picture and
 * image paths, session uuid and token, first and last names, and lists of three nested record
 * types for classes, children and schools.
 */
package model.resp;

import java.util.List;

public class ReLoginRespParamData {
	
	public List<ReLoginClasses> classes;
	public List<ReLoginChildren> children;
	public List<ReLoginSchools> schools;
	//type 1 教师 2 家长 guardianType 1 主监护人 2 副监护人 3 第三监护人
	public int type;
	public int guardianType;
	public String picUrl;
	public String imageDownloadPath;
	
	//uuid val token (session key)
	public String uuid;
	public String token;
	public String firstname;
	public String lastname;
	
	/**
	 * Declared static, so instances can be created without an outer ReLoginRespParamData object.
	 */
	public static class ReLoginClasses {
		
		public String gradeName;
		public String uuid;
		public String name;
		public int chargeType; //1 班主任
		
	}
	
	public static class ReLoginChildren {
		
		//1 表示需要默认 0表示非默认
		public String checked;
		public String name;
		public String uuid;
		public String imei;
		public String phone;
		public String picUrl;
		public String gradeName;
		public String schoolName;
		public String className;

	}
	

	public static class ReLoginSchools {
		
		public String uuid;
		public String name;
		

	}
}
