/*
 * Read-only pair of response status strings; the class only returns them through getters and
 * checks nothing itself.
 */
package telnera.util.custom;

/**
 * 返回头：errorCode 为 "SUCCESS" 表示成功，errorMsg 为提示信息
 */
public class Custom_Inspection_ResponsetHeader {
	private String errorCode;
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
