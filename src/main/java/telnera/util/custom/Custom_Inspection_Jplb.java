/*
 * Read-only holder of eleven string fields for one evaluation course row. Each field has a plain
 * getter, and no code in this class assigns or checks any of them.
 */
package telnera.util.custom;

/**
 * 鉴评课程列表项
 */
public class Custom_Inspection_Jplb {
	private String pj09id;
	private String pj01id;
	private String pj0502id;
	private String kcmc;
	private String kch;
	private String skjs;
	private String zpf;
	private String pjpcmc;
	private String kssj;
	private String jssj;
	private String yp;

	public String getPj09id() {
		return pj09id;
	}

	public String getPj01id() {
		return pj01id;
	}

	public String getPj0502id() {
		return pj0502id;
	}

	public String getKcmc() {
		return kcmc;
	}

	public String getKch() {
		return kch;
	}

	public String getSkjs() {
		return skjs;
	}

	public String getZpf() {
		return zpf;
	}

	public String getPjpcmc() {
		return pjpcmc;
	}

	public String getKssj() {
		return kssj;
	}

	public String getJssj() {
		return jssj;
	}

	public String getYp() {
		return yp;
	}
}
