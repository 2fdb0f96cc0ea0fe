/*
 * Serializable class whose only member is a nested enum of message type constants.
 */
package telnera.communication.packet;

import java.io.Serializable;

public class Messages implements Serializable{
	public static enum Type{
		chat, groupchat, headline, normal, error,state,grouplist,groupnormal,groupstate,groupmsgcount,platform
	}

}
