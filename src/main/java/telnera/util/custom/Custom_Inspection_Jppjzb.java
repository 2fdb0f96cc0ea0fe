/*
 * Holds six string values plus mxlist, a list of Custom_Inspection_Jppjzbmx items nested under
 * this record; Custom_Inspection_TheReturn carries one as pjzb and a list as pjzbs.
 */
package telnera.util.custom;

import java.util.List;

public class Custom_Inspection_Jppjzb {
	private String xnxq;
	private String pj01id;
	private String pj02id;
	private String pjzbbh;
	private String pjzbmc;
	private String pj06id;
	private List<Custom_Inspection_Jppjzbmx> mxlist;
	
	public String getPj06id() {
		return pj06id;
	}
	public void setPj06id(String pj06id) {
		this.pj06id = pj06id;
	}
	public String getPjzbbh() {
		return pjzbbh;
	}
	public void setPjzbbh(String pjzbbh) {
		this.pjzbbh = pjzbbh;
	}
	public String getPjzbmc() {
		return pjzbmc;
	}
	public void setPjzbmc(String pjzbmc) {
		this.pjzbmc = pjzbmc;
	}
	public String getXnxq() {
		return xnxq;
	}
	public void setXnxq(String xnxq) {
		this.xnxq = xnxq;
	}
	public String getPj01id() {
		return pj01id;
	}
	public void setPj01id(String pj01id) {
		this.pj01id = pj01id;
	}
	public String getPj02id() {
		return pj02id;
	}
	public void setPj02id(String pj02id) {
		this.pj02id = pj02id;
	}
	public List<Custom_Inspection_Jppjzbmx> getMxlist() {
		return mxlist;
	}
	/**
	 * Keeps the caller's list object itself, so later changes to that list show through getMxlist;
	 * the field is null until this is called.
	 */
	public void setMxlist(List<Custom_Inspection_Jppjzbmx> mxlist) {
		this.mxlist = mxlist;
	}
	
}
