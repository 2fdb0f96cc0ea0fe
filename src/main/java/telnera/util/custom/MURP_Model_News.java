package telnera.util.custom;

/**
 * 新闻对象
 */
public class MURP_Model_News {
	/**
	 * Numeric fields here are ints, unlike the other models, which use only strings.
	 */
	public int id;// 新闻唯一键
	public String time;// 新闻时间
	public String title;// 新闻标题
	public String dres;// 新闻概述
	public String intime;// 记录录入时间
	public String type;// 类型
	public int isread;// 是否读过
	public String filepath;// 新闻图片名字
	public String href;// 新闻连接
	public String extend1;// 扩展字段
	public int extend2;// 扩展字段
	public String nettime;// 服务器新闻时间
}
