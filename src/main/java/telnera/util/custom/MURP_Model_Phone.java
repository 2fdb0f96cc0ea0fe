package telnera.util.custom;

/**
 * Plain data holder with organization id, name and description.
 */
public class MURP_Model_Phone {
	public String bid;// 组织id
	public String bname;// 组织名字
	public String intr;// 简介
}
