/*
 * Holds three strings, xnxq, cjid and hdmc, each with a plain getter and setter;
 * Custom_Inspection_TheReturn keeps a list of them as hkhd.
 */
package telnera.util.custom;

public class Custom_Inspection_Hkhd {
	private String xnxq;
	private String cjid;
	private String hdmc;
	
	public String getXnxq() {
		return xnxq;
	}
	public void setXnxq(String xnxq) {
		this.xnxq = xnxq;
	}
	public String getCjid() {
		return cjid;
	}
	public void setCjid(String cjid) {
		this.cjid = cjid;
	}
	public String getHdmc() {
		return hdmc;
	}
	public void setHdmc(String hdmc) {
		this.hdmc = hdmc;
	}
	
}
