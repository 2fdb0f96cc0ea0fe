/*
 * Holds two strings, ErrorCode and ErrorMsg, each with a plain setter and getter; the fields keep
 * their capitalised names and start as null.
 */
package telnera.util.custom;

public class Custom_Inspection_ResHea {
	private String ErrorCode;
	private String ErrorMsg;

	public void setErrorCode(String ErrorCode){
	this.ErrorCode = ErrorCode;
	}
	public String getErrorCode(){
	return this.ErrorCode;
	}
	public void setErrorMsg(String ErrorMsg){
	this.ErrorMsg = ErrorMsg;
	}
	public String getErrorMsg(){
	return this.ErrorMsg;
	}
}
