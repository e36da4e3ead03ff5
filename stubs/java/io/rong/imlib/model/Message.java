// Stand-in for RongCloud IMLib's Message: one sent message of a conversation.
package io.rong.imlib.model;

public class Message {

	private final String senderUserId;
	private final String objectName;
	private final MessageContent content;
	private final long sentTime;

	public Message(String senderUserId, String objectName, MessageContent content, long sentTime) {
		this.senderUserId = senderUserId;
		this.objectName = objectName;
		this.content = content;
		this.sentTime = sentTime;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	/** "RC:TxtMsg" or "RC:ImgMsg". */
	public String getObjectName() {
		return objectName;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getSentTime() {
		return sentTime;
	}
}
