package telnera.communication.packet;

/**
 * 一条离线/历史消息，expansion5、expansion7 消息体的 JSON 数组元素（Gson）。
 */
public class Murp_LimitOfflineMessage {
	/**
	 * Gson matches the JSON key by field name, so renaming this field breaks parsing.
	 */
	private String stanza;// 整条 <message> 的 XML

	public String getStanza() {
		return stanza;
	}
}
