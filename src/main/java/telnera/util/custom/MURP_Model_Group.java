package telnera.util.custom;

/**
 * Plain data holder; every field, counts included, is kept as a string.
 */
public class MURP_Model_Group {
	public String filepath;// 文件名字
	public String bid;// 组织id
	public String username;// 创建人名字
	public String groupname;// 群名字
	public String counts;// 群人数
	public String type;// 类型
	public String msgcount;// 未读消息数量
	public String bname;// 组织名字
	public String intr;// 简介组织
	public String btype;// 组织类型
}
