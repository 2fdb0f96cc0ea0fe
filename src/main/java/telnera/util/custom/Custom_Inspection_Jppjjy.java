/*
 * Holds four strings, xnxq, jymc, pj03id and pj0502id, each with a plain getter and setter;
 * Custom_Inspection_TheReturn carries one as pjjy and a list as pjjys.
 */
package telnera.util.custom;

public class Custom_Inspection_Jppjjy {
	private String xnxq;
	private String jymc;
	private String pj03id;
	private String pj0502id;
	public String getPj03id() {
		return pj03id;
	}
	public void setPj03id(String pj03id) {
		this.pj03id = pj03id;
	}
	public String getJymc() {
		return jymc;
	}
	public void setJymc(String jymc) {
		this.jymc = jymc;
	}
	public String getXnxq() {
		return xnxq;
	}
	public void setXnxq(String xnxq) {
		this.xnxq = xnxq;
	}
	public String getPj0502id() {
		return pj0502id;
	}
	public void setPj0502id(String pj0502id) {
		this.pj0502id = pj0502id;
	}
	
}
