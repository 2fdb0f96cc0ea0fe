package telnera.util.custom;

/**
 * Plain data holder for one member entry; all fields are public strings.
 */
public class MURP_Model_Member {
	public String filepath;// 头像名字
	public String bid;// 组织id
	public String umcid;// 名字id
	public String initial;// 首字母
	public String bname;// 名字
	public String intr;// 简介
	public String id;// 消息记录唯一ID
}
