/*
 * Holds two strings, kch and pj09, each with a plain getter and setter.
 */
package telnera.util.custom;

public class Custom_Inspection_Jpxgxx {
	private String kch;
	private String pj09;
	
	public String getPj09() {
		return pj09;
	}
	public void setPj09(String pj09) {
		this.pj09 = pj09;
	}
	public String getKch() {
		return kch;
	}
	public void setKch(String kch) {
		this.kch = kch;
	}
}
