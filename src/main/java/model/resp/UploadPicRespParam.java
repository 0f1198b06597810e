package model.resp;

/**
 * 上传图片 resp param
 */
public class UploadPicRespParam extends BaseRespParam {
	
	/**
	 * Holds the upload result; stays null when the response carries no data.
	 */
	public UploadPicRespParamData data;

}
