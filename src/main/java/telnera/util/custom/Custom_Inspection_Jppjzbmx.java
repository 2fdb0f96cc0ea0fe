/*
 * Read-only name and id pair for one option of an evaluation item, exposed only by getters.
 */
package telnera.util.custom;

/**
 * 评价指标的选项
 */
public class Custom_Inspection_Jppjzbmx {
	private String mc;
	private String pj0601id;

	public String getMc() {
		return mc;
	}

	public String getPj0601id() {
		return pj0601id;
	}
}
