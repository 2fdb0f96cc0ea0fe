/*
 * Holds one question with exactly four options, each option's text paired by number with its own
 * grade string; Custom_Inspection_TheReturn carries one as tkzb.
 */
package telnera.util.custom;

public class Custom_Inspection_Tktjzb {
	private String question;
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	/**
	 * Grades pair with options by number, so option3_grade belongs to option3; a fifth option
	 * would need two more fields and two more accessor pairs.
	 */
	private String option1_grade;
	private String option2_grade;
	private String option3_grade;
	private String option4_grade;

	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getOption1() {
		return option1;
	}
	public void setOption1(String option1) {
		this.option1 = option1;
	}
	/**
	 * The accessors are grouped per option, text then grade, rather than in field order; each
	 * still touches only its own field.
	 */
	public String getOption1_grade() {
		return option1_grade;
	}
	public void setOption1_grade(String option1_grade) {
		this.option1_grade = option1_grade;
	}
	public String getOption2() {
		return option2;
	}
	public void setOption2(String option2) {
		this.option2 = option2;
	}
	public String getOption2_grade() {
		return option2_grade;
	}
	public void setOption2_grade(String option2_grade) {
		this.option2_grade = option2_grade;
	}
	public String getOption3() {
		return option3;
	}
	public void setOption3(String option3) {
		this.option3 = option3;
	}
	public String getOption3_grade() {
		return option3_grade;
	}
	public void setOption3_grade(String option3_grade) {
		this.option3_grade = option3_grade;
	}
	public String getOption4() {
		return option4;
	}
	public void setOption4(String option4) {
		this.option4 = option4;
	}
	public String getOption4_grade() {
		return option4_grade;
	}
	public void setOption4_grade(String option4_grade) {
		this.option4_grade = option4_grade;
	}
}
