/*
 * Holds twenty-five string values for one record, each behind a getter and setter that store and
 * return the reference unchanged, with no checks. With only the implicit no-argument constructor,
 * a new instance has every field null until its setter runs. Custom_Inspection_TheReturn carries
 * one as pjjg and a list as pjjgs.
 */
package telnera.util.custom;

public class Custom_Inspection_Jppjjg {
	private String xnxq;
	private String jgh;
	private String xm;
	private String xb;
	private String zc;
	/**院系所
	 */
	private String ssxy;
	/**课程号
	 */
	private String kc;
	/**
	 * All values are kept as text; nothing here parses, converts or validates them, so any format
	 * rules belong to whoever sets them.
	 */
	private String pjf;
	private String ybs;
	private String cpl;
	/**
	 * pj10id and pj11id are separate fields; setting one leaves the other unchanged.
	 */
	private String pj10id;
	private String pj11id;
	/**
	 * pjzbbh also appears on Custom_Inspection_Jppjzb, but nothing in these classes links the two
	 * records.
	 */
	private String pjzbbh;
	private String pjhztjid;
	private String zb;
	private String mf;
	private String df;
	private String zf;
	private String index_grade;
	/**
	 * lesson_code is independent of kc above; setting either leaves the other as it was.
	 */
	private String lesson_code;
	private String lesson_name;
	private String jxb_code;
	private String jxb_name;
	private String yxpjf;
	private String dfl;

	/**
	 * Accessor names copy the field names exactly, underscores included, as in getLesson_code and
	 * getIndex_grade, so renaming a field means renaming its accessor pair too.
	 */
	public String getLesson_code() {
		return lesson_code;
	}
	public void setLesson_code(String lesson_code) {
		this.lesson_code = lesson_code;
	}
	public String getLesson_name() {
		return lesson_name;
	}
	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}
	public String getJxb_code() {
		return jxb_code;
	}
	public void setJxb_code(String jxb_code) {
		this.jxb_code = jxb_code;
	}
	public String getJxb_name() {
		return jxb_name;
	}
	public void setJxb_name(String jxb_name) {
		this.jxb_name = jxb_name;
	}
	public String getZf() {
		return zf;
	}
	public void setZf(String zf) {
		this.zf = zf;
	}
	public String getIndex_grade() {
		return index_grade;
	}
	public void setIndex_grade(String index_grade) {
		this.index_grade = index_grade;
	}
	public String getPj10id() {
		return pj10id;
	}
	public void setPj10id(String pj10id) {
		this.pj10id = pj10id;
	}
	public String getPj11id() {
		return pj11id;
	}
	public void setPj11id(String pj11id) {
		this.pj11id = pj11id;
	}
	public String getXnxq() {
		return xnxq;
	}
	public void setXnxq(String xnxq) {
		this.xnxq = xnxq;
	}
	public String getJgh() {
		return jgh;
	}
	public void setJgh(String jgh) {
		this.jgh = jgh;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getXb() {
		return xb;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public String getZc() {
		return zc;
	}
	public void setZc(String zc) {
		this.zc = zc;
	}
	public String getSsxy() {
		return ssxy;
	}
	public void setSsxy(String ssxy) {
		this.ssxy = ssxy;
	}
	public String getKc() {
		return kc;
	}
	public void setKc(String kc) {
		this.kc = kc;
	}
	public String getPjf() {
		return pjf;
	}
	public void setPjf(String pjf) {
		this.pjf = pjf;
	}
	public String getYbs() {
		return ybs;
	}
	public void setYbs(String ybs) {
		this.ybs = ybs;
	}
	public String getCpl() {
		return cpl;
	}
	public void setCpl(String cpl) {
		this.cpl = cpl;
	}
	public String getPjhztjid() {
		return pjhztjid;
	}
	public void setPjhztjid(String pjhztjid) {
		this.pjhztjid = pjhztjid;
	}
	public String getPjzbbh() {
		return pjzbbh;
	}
	public void setPjzbbh(String pjzbbh) {
		this.pjzbbh = pjzbbh;
	}
	public String getZb() {
		return zb;
	}
	public void setZb(String zb) {
		this.zb = zb;
	}
	public String getMf() {
		return mf;
	}
	public void setMf(String mf) {
		this.mf = mf;
	}
	public String getDf() {
		return df;
	}
	public void setDf(String df) {
		this.df = df;
	}
	public String getDfl() {
		return dfl;
	}
	public void setDfl(String dfl) {
		this.dfl = dfl;
	}
	/**
	 * Passing null to this or any other setter here clears the value; there is no default.
	 */
	public String getYxpjf() {
		return yxpjf;
	}
	public void setYxpjf(String yxpjf) {
		this.yxpjf = yxpjf;
	}
	
}
