/*
 * Holds ten string values for one record, with plain getters and setters and no checks;
 * Custom_Inspection_TheReturn keeps a list of them as jsjys.
 */
package telnera.util.custom;

public class Custom_Inspection_Pjjsjy {
	private String lesson_code;
	private String lesson_name;
	/**
	 * tktj_option and tktj_grade are independent fields; setting one does not update the other.
	 */
	private String tktj_option;
	private String tktj_grade;
	private String remark;
	/**
	 * anonymous is plain text, not a boolean, so any string is accepted and nothing here
	 * interprets it.
	 */
	private String anonymous;
	private String ducha_gh;
	/**
	 * These term accessors sit above the field they use; Java lets methods refer to fields
	 * declared later, so the placement has no effect.
	 */
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	private String ducha_name;
	private String intime;
	private String term;
	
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
	public String getTktj_option() {
		return tktj_option;
	}
	public void setTktj_option(String tktj_option) {
		this.tktj_option = tktj_option;
	}
	public String getTktj_grade() {
		return tktj_grade;
	}
	public void setTktj_grade(String tktj_grade) {
		this.tktj_grade = tktj_grade;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAnonymous() {
		return anonymous;
	}
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}
	public String getDucha_gh() {
		return ducha_gh;
	}
	public void setDucha_gh(String ducha_gh) {
		this.ducha_gh = ducha_gh;
	}
	public String getDucha_name() {
		return ducha_name;
	}
	public void setDucha_name(String ducha_name) {
		this.ducha_name = ducha_name;
	}
	public String getIntime() {
		return intime;
	}
	public void setIntime(String intime) {
		this.intime = intime;
	}
}
