// Stand-in for RongCloud IMKit's RongIM: connects a user (the token the app's server hands out at login,
// "stub-rytoken-<user id>"; any other token is refused and leaves no connection), holds the app's
// user info provider, the behaviour listener and the input extensions, and opens a conversation in the
// app's own ConversationActivity through its rong:// intent filter. Group info is shown nowhere here, so
// the group info provider and cache keep nothing.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	private static final String TOKEN_PREFIX = "stub-rytoken-";
	private static final RongIM instance = new RongIM();
	private static final Map<String, RongIMClient> clients = new HashMap<String, RongIMClient>();
	private static RongIMClient client;
	private static UserInfoProvider userInfoProvider;
	private static ConversationBehaviorListener behaviorListener;
	private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
			new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

	public static RongIM getInstance() {
		return instance;
	}

	/** A token of the server's form connects its user (reported as the user id); any other is refused as incorrect. */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		final String userId = token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()
				? token.substring(TOKEN_PREFIX.length()) : null;
		if (userId != null && !clients.containsKey(userId)) {
			clients.put(userId, new RongIMClient(userId));
		}
		client = userId == null ? null : clients.get(userId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userId != null) {
					callback.onSuccess(userId);
				} else {
					callback.onTokenIncorrect();
				}
			}
		});
	}

	/** Null until a connect succeeded, and again after a refused one. */
	public RongIMClient getRongIMClient() {
		return client;
	}

	/**
	 * isCacheUserInfo is ignored in this stub, so every lookup goes to the provider again, whereas
	 * RongIM caches the answers when it is true.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
	}

	public void refreshGroupInfoCache(Group group) {
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startGroupChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId,
			String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.getName()).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	// For the stand-in's ConversationFragment.

	/** Asks the app's user info provider; null when there is none or it does not know the id. */
	public static UserInfo getUserInfo(String userId) {
		return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return behaviorListener;
	}

	public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = extendProviders.get(type);
		return providers == null ? new InputProvider.ExtendProvider[0] : providers;
	}
}
