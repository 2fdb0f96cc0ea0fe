/*
 * Read-only holder of five strings for a deferred-exam course, each with a getter; no code here
 * assigns them.
 */
package telnera.util.custom;

/**
 * 缓考课程：申请id、课程名称、考试方式、成绩标识、缓考原因
 */
public class Custom_Inspection_Hkkc {
	private String ksqid;
	private String kcmc;
	private String ksfs;
	private String cjbs;
	private String hkyy;

	public String getKsqid() {
		return ksqid;
	}

	public String getKcmc() {
		return kcmc;
	}

	public String getKsfs() {
		return ksfs;
	}

	public String getCjbs() {
		return cjbs;
	}

	public String getHkyy() {
		return hkyy;
	}
}
