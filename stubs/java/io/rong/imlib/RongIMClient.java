// Stand-in for RongCloud IMLib's RongIMClient: the signed-in user's conversations, messages and groups,
// kept in memory in the app's process. Results reach the callbacks on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class RongIMClient {

	/** No callback of this stand-in reports a failure, so no code is ever reported. */
	public enum ErrorCode {
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public abstract static class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	private final String userId;
	private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
	private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
	private final Set<String> groups = new HashSet<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RongIMClient(String userId) {
		this.userId = userId;
	}

	public void getConversationList(final ResultCallback<List<Conversation>> callback,
			Conversation.ConversationType... types) {
		final List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation c : conversations.values()) {
			if (Arrays.asList(types).contains(c.getConversationType())) {
				list.add(c);
			}
		}
		// Newest first.
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				return Long.compare(b.getSentTime(), a.getSentTime());
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(list);
			}
		});
	}

	public void joinGroup(String groupId, String groupName, OperationCallback callback) {
		groups.add(groupId);
		done(callback);
	}

	public void quitGroup(String groupId, OperationCallback callback) {
		groups.remove(groupId);
		done(callback);
	}

	private void done(final OperationCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * Sends a text or image message; the conversation exists from its first message on. A group message is
	 * refused (null) unless the user has joined the group.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		if (type == Conversation.ConversationType.GROUP && !groups.contains(targetId)) {
			return null;
		}
		String key = type + "/" + targetId;
		Message message = new Message(userId, content instanceof ImageMessage ? "RC:ImgMsg" : "RC:TxtMsg",
				content, System.currentTimeMillis());
		getMessages(type, targetId).add(message);
		conversations.put(key, new Conversation(type, targetId, message));
		return message;
	}

	/** The messages of one conversation, oldest first. */
	public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		String key = type + "/" + targetId;
		if (!messages.containsKey(key)) {
			messages.put(key, new ArrayList<Message>());
		}
		return messages.get(key);
	}
}
