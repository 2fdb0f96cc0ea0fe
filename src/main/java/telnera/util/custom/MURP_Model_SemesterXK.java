package telnera.util.custom;

public class MURP_Model_SemesterXK {
	public String lid;// 老师编号
	public String lname;// 老师姓名
	public String kcdm;// 课程代号
	public String type;// 类型
	public String xkkh;// 这个课的学科号 用来查询有多少老师在上这门课
	public String chosen;// 已经选择人数
	public String quota;// 可选名额
	public String credit;// 学分
	public String ch;// 学时
	public String describe;// 描述
	public String xktype;// 选课方式
	public String xzdx;// 选择对象
	public String xfxz;// 学分绩点占应试比例
	public String kxkg;// 可选或可退
	public String txkg;// 可退
	public String teacherlist;// 老师列表

	/**
	 * The boolean Select and the string isSelect are kept apart, and nothing here keeps them in
	 * step.
	 */
	public boolean Select;
	public String isSelect;// 是否选择
}
