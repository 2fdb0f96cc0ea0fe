/*
 * Read-only pair of strings for a student suggestion, exposed only by getters.
 */
package telnera.util.custom;

/**
 * 学生建议
 */
public class Custom_Inspection_Jpxsjy {
	private String jylb;
	private String xsjy;

	public String getJylb() {
		return jylb;
	}

	public String getXsjy() {
		return xsjy;
	}
}
