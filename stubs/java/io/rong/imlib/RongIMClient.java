// Stand-in for RongCloud IMLib's RongIMClient: the signed-in user's conversations, messages and groups,
// kept in memory in the app's process in one store that every user's client reads, so a message reaches the
// other person (or every member of the group) too. Results reach the callbacks on the main thread.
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

	/** Each user's conversations (by type and target), each chat's messages, each group's members. */
	private static final Map<String, Map<String, Conversation>> conversations = new HashMap<String, Map<String, Conversation>>();
	private static final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
	private static final Map<String, Set<String>> members = new HashMap<String, Set<String>>();

	private final String userId;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public RongIMClient(String userId) {
		this.userId = userId;
	}

	public void getConversationList(final ResultCallback<List<Conversation>> callback,
			Conversation.ConversationType... types) {
		final List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation c : conversationsOf(userId).values()) {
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

	/**
	 * Joining in this stub only adds the user to the in-memory member set and always succeeds; no
	 * server is asked.
	 */
	public void joinGroup(String groupId, String groupName, OperationCallback callback) {
		membersOf(groupId).add(userId);
		done(callback);
	}

	public void quitGroup(String groupId, OperationCallback callback) {
		membersOf(groupId).remove(userId);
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
	 * Sends a text or image message; the conversation exists from its first message on, for both people of a
	 * private chat (each with the other as target) and for every member of a group. A group message is
	 * refused (null) unless the user has joined the group.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		// Unlike IMLib's sendMessage, this stub's version runs synchronously and gives the
		// message, or null when refused, as its return value instead of reporting through a
		// callback.
		boolean group = type == Conversation.ConversationType.GROUP;
		if (group && !membersOf(targetId).contains(userId)) {
			return null;
		}
		Message message = new Message(userId, content instanceof ImageMessage ? "RC:ImgMsg" : "RC:TxtMsg",
				content, System.currentTimeMillis());
		getMessages(type, targetId).add(message);
		for (String receiver : group ? new ArrayList<String>(membersOf(targetId)) : Arrays.asList(userId, targetId)) {
			String target = !group && receiver.equals(targetId) ? userId : targetId;
			conversationsOf(receiver).put(type + "/" + target, new Conversation(type, target, message));
		}
		return message;
	}

	/** The messages of one conversation, oldest first; a private chat's are the same for both people. */
	public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		String key = type == Conversation.ConversationType.GROUP ? type + "/" + targetId
				: type + "/" + (userId.compareTo(targetId) < 0 ? userId + "/" + targetId : targetId + "/" + userId);
		if (!messages.containsKey(key)) {
			messages.put(key, new ArrayList<Message>());
		}
		return messages.get(key);
	}

	private static Map<String, Conversation> conversationsOf(String userId) {
		if (!conversations.containsKey(userId)) {
			conversations.put(userId, new HashMap<String, Conversation>());
		}
		return conversations.get(userId);
	}

	private static Set<String> membersOf(String groupId) {
		if (!members.containsKey(groupId)) {
			members.put(groupId, new HashSet<String>());
		}
		return members.get(groupId);
	}
}
