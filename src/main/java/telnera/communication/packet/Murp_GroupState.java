/*
 * Gson data holder for one group entry; Gson fills each field from the JSON key of the same name,
 * and there are no setters.
 */
package telnera.communication.packet;

/**
 * 一个群组（聊天室），expansion6 消息体的 JSON 数组元素（Gson）。
 */
public class Murp_GroupState {
	private String roomId;// 群组ID（bid）
	private String roomName;// 显示名称
	private String btype;// 群组类型
	private String username;// 本人在聊天室中的昵称
	private String name;// 聊天室节点：<name>@group.<SERVER_NAME>

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getBtype() {
		return btype;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}
}
