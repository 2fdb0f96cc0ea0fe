package telnera.util.custom;

public class MURP_Model_Interflow {
	public String path;
	public String media;
	/**
	 * State 0 means received and 1 means not received, as strings.
	 */
	public String state; // 接收状态 0 已接受 1 未接受
	/**
	 * Type codes are strings; 2 is not listed among them.
	 */
	public String type; // 消息种类，0 文字消息，1 文件消息，3 图片消息：
	public String filepath;
	public String content; // 内容
	public String conid;// 聊天记录ID
	public String page;
	public String extend1;
	public String tSendTime;
	public String toumcid;
	public String sendumcid;
	public String sendtime;
	public String name;
}
