// Stands in for org.jivesoftware.smack.packet.Message of Smack 3.2.1 (org.igniterealtime.smack:smack:3.2.1),
// which lacks the message types expansion3..expansion9, webchat and webreply that the app sends and matches.
// Written from its callers (the app, Smack's PacketParserUtils, Chat, ChatManager, MultiUserChat...) and
// RFC 6120/6121; as a class of the project it comes before the jar's Message on the classpath.
package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class Message extends Packet {

	private Type type = Type.normal;
	private String thread;
	private String language;
	// one subject and one body per language (RFC 6121 5.2.2, 5.2.3)
	private final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
	private final Map<String, Body> bodies = new LinkedHashMap<String, Body>();

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		setType(type);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("Type cannot be null.");
		}
		this.type = type;
	}

	public String getSubject() {
		return getSubject(null);
	}

	public String getSubject(String language) {
		Subject subject = subjects.get(determineLanguage(language));
		return subject == null ? null : subject.subject;
	}

	public void setSubject(String subject) {
		subjects.remove(determineLanguage(null));
		if (subject != null) {
			addSubject(null, subject);
		}
	}

	public Subject addSubject(String language, String subject) {
		Subject s = new Subject(determineLanguage(language), subject);
		subjects.put(s.language, s);
		return s;
	}

	public String getBody() {
		return getBody(null);
	}

	public String getBody(String language) {
		Body body = bodies.get(determineLanguage(language));
		return body == null ? null : body.message;
	}

	public void setBody(String body) {
		bodies.remove(determineLanguage(null));
		if (body != null) {
			addBody(null, body);
		}
	}

	public Body addBody(String language, String body) {
		Body b = new Body(determineLanguage(language), body);
		bodies.put(b.language, b);
		return b;
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/** A child without xml:lang has the language of the stanza, else the default language. */
	private String determineLanguage(String language) {
		if (language == null || language.trim().length() == 0) {
			language = this.language;
		}
		return language == null ? DEFAULT_LANGUAGE : language;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		if (getXmlns() != null) {
			buf.append(" xmlns=\"").append(getXmlns()).append("\"");
		}
		if (language != null) {
			buf.append(" xml:lang=\"").append(StringUtils.escapeForXML(language)).append("\"");
		}
		if (getPacketID() != null) {
			buf.append(" id=\"").append(StringUtils.escapeForXML(getPacketID())).append("\"");
		}
		if (getTo() != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append("\"");
		}
		if (getFrom() != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append("\"");
		}
		if (type != Type.normal) {
			buf.append(" type=\"").append(type).append("\"");
		}
		buf.append(">");
		String own = determineLanguage(null);
		for (Subject s : subjects.values()) {
			appendChild(buf, "subject", s.language, own, s.subject);
		}
		for (Body b : bodies.values()) {
			appendChild(buf, "body", b.language, own, b.message);
		}
		if (thread != null) {
			buf.append("<thread>").append(StringUtils.escapeForXML(thread)).append("</thread>");
		}
		if (type == Type.error && getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append(getExtensionsXML());
		buf.append("</message>");
		return buf.toString();
	}

	private static void appendChild(StringBuilder buf, String name, String lang, String own, String text) {
		buf.append("<").append(name);
		if (!lang.equals(own)) {
			buf.append(" xml:lang=\"").append(StringUtils.escapeForXML(lang)).append("\"");
		}
		buf.append(">").append(StringUtils.escapeForXML(text)).append("</").append(name).append(">");
	}

	/** The message types: RFC 6121's five and the maker's own. */
	public enum Type {
		normal, chat, groupchat, headline, error,
		expansion3, expansion4, expansion5, expansion6, expansion7, expansion8, expansion9,
		webchat, webreply;

		/** An absent or unknown type is read as normal (RFC 6121 5.2.2). */
		public static Type fromString(String name) {
			if (name != null) {
				try {
					return Type.valueOf(name);
				} catch (IllegalArgumentException e) {
				}
			}
			return normal;
		}
	}

	public static class Subject {
		private final String language;
		private final String subject;

		private Subject(String language, String subject) {
			if (subject == null) {
				throw new NullPointerException("Subject cannot be null.");
			}
			this.language = language;
			this.subject = subject;
		}

		public String getLanguage() {
			return language;
		}

		public String getSubject() {
			return subject;
		}
	}

	public static class Body {
		private final String language;
		private final String message;

		private Body(String language, String message) {
			if (message == null) {
				throw new NullPointerException("Body cannot be null.");
			}
			this.language = language;
			this.message = message;
		}

		public String getLanguage() {
			return language;
		}

		public String getMessage() {
			return message;
		}
	}
}
