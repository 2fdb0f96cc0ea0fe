/*
 * Gson data holder for one school notification; Gson sets each field from the JSON key of the same
 * name, and the field is read back through its getter only. A key missing from the JSON leaves a
 * String field null and an int field zero.
 */
package telnera.communication.packet;

/**
 * 一条学校通知，webchat 消息体的 JSON（Gson）。
 */
public class SchoolExtensionPacket {
	/**
	 * Read as a JSON number; a value that Gson cannot convert to int makes the whole parse throw
	 * instead of skipping the field.
	 */
	private int conid;// 通知ID，webreply 回执用
	private int multif;
	private String spname;// 通知/调研/投票/讲座/会议及活动
	private String mcid;
	private String content;
	private String msgType;
	private String phoneno;
	private String sendtime;
	private String spno;
	private String begintime;
	private String endtime;
	private String classroom;
	private String source;
	private String host;
	private String answerif;
	private String answerinfo;
	private String title;

	public int getConid() {
		return conid;
	}

	public int getMultif() {
		return multif;
	}

	public String getSpname() {
		return spname;
	}

	public String getMcid() {
		return mcid;
	}

	public String getContent() {
		return content;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getSpno() {
		return spno;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getClassroom() {
		return classroom;
	}

	public String getSource() {
		return source;
	}

	public String getHost() {
		return host;
	}

	public String getAnswerif() {
		return answerif;
	}

	public String getAnswerinfo() {
		return answerinfo;
	}

	public String getTitle() {
		return title;
	}
}
