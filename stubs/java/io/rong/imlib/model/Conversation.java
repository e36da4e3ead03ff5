// Stand-in for RongCloud IMLib's Conversation: one chat (type + target id) and its latest message.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

	public enum ConversationType {
		/**
		 * RongCloud's enum has more types, such as DISCUSSION, CHATROOM and SYSTEM; only these
		 * three exist here.
		 */
		PRIVATE, GROUP, APP_PUBLIC_SERVICE;

		/** The path segment of the rong:// conversation URI, e.g. "group". */
		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}

	private final ConversationType conversationType;
	private final String targetId;
	private final Message latest;

	public Conversation(ConversationType conversationType, String targetId, Message latest) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.latest = latest;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public long getSentTime() {
		return latest.getSentTime();
	}

	public MessageContent getLatestMessage() {
		return latest.getContent();
	}

	public String getObjectName() {
		return latest.getObjectName();
	}
}
