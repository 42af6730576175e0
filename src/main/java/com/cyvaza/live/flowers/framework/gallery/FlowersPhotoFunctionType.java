/*
 * An enum of photo upload functions. Each constant pairs a string code with a display label. The
 * setters change the single shared constant, so every user sees the new values.
 */
package com.cyvaza.live.flowers.framework.gallery;

public enum FlowersPhotoFunctionType {
	
	/* 头像 */
	UPLOAD_HEADER("1", "上传头像"),
	
	/* 普通照片 */
	UPLOAD_COMMON("7", "上传相册图片"),
	
	;
	
	public String getLabel() {
		return label;
	}
 
	public String getCode() {
		return code;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setCode(String code) {
		this.code = code;
	}


	private String label;
	
	private String code;
	
	
	/**
	 * Takes the code first and the label second, in the order the constants list them.
	 */
	FlowersPhotoFunctionType(String code,String label) {
		this.code = code;
		this.label = label;
	}
	
	
}
