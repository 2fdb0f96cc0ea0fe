/*
 * Read-only code and name pair for a review status; both fields have getters only.
 */
package telnera.util.custom;

/**
 * 缓考审核状态：代码、名称
 */
public class Custom_Inspection_Hkzt {
	private String dm;
	private String dmmc;

	public String getDm() {
		return dm;
	}

	public String getDmmc() {
		return dmmc;
	}
}
