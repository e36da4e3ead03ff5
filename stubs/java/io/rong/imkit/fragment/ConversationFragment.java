// Stand-in for RongCloud IMKit's ConversationFragment: the chat set by setUri, showing the conversation's
// messages (sender names from the app's user info provider) over a text box, a "发送" button and one
// button per input extension of the conversation type. Taps go to the app's behaviour listener.
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

	private Conversation.ConversationType type;
	private String targetId;
	private final List<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;
	private LinearLayout extensions;

	/** rong://<package>/conversation/<type>?targetId=... */
	public void setUri(Uri uri) {
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(getActivity());
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(getActivity());
		final EditText input = new EditText(getActivity());
		input.setHint("请输入消息");
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (text.length() > 0 && send(new TextMessage(text))) {
					input.setText("");
				}
			}
		});
		bar.addView(send);
		extensions = new LinearLayout(getActivity());
		bar.addView(extensions);
		root.addView(bar);
		refresh();
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			send(new ImageMessage(data.getData()));
		}
	}

	private boolean send(MessageContent content) {
		RongIMClient client = RongIM.getInstance().getRongIMClient();
		if (client == null || type == null) {
			return false;
		}
		if (client.sendMessage(type, targetId, content) == null) {
			return false;
		}
		refresh();
		return true;
	}

	private void refresh() {
		if (adapter == null || type == null) {
			return;
		}
		messages.clear();
		RongIMClient client = RongIM.getInstance().getRongIMClient();
		if (client != null) {
			messages.addAll(client.getMessages(type, targetId));
		}
		adapter.notifyDataSetChanged();
		extensions.removeAllViews();
		InputProvider.ExtendProvider[] providers = RongIM.getInputExtensionProviders(type);
		for (int i = 0; i < providers.length; i++) {
			final Intent intent = providers[i].getIntent();
			if (intent == null) {
				continue;
			}
			final int requestCode = i;
			Button button = new Button(getActivity());
			button.setText(providers[i].getTitle());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(intent, requestCode);
				}
			});
			extensions.addView(button);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Message getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Message message = getItem(position);
			final UserInfo user = RongIM.getUserInfo(message.getSenderUserId());
			LinearLayout row = new LinearLayout(getActivity());
			row.setOrientation(LinearLayout.VERTICAL);
			TextView name = new TextView(getActivity());
			name.setText(user != null && user.getName() != null ? user.getName() : message.getSenderUserId());
			// The name takes the place of the portrait: tapping it is what reports
			// onUserPortraitClick, and only when the provider knows the user;
			// onUserPortraitLongClick and onMessageLinkClick are never called in this stub.
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
					if (l != null && user != null) {
						l.onUserPortraitClick(getActivity(), type, user);
					}
				}
			});
			TextView body = new TextView(getActivity());
			MessageContent content = message.getContent();
			// Every message that is not text shows as "[图片]" in this stub, where IMKit draws the
			// picture itself.
			body.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "[图片]");
			body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
					if (l != null) {
						l.onMessageClick(getActivity(), v, message);
					}
				}
			});
			body.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
					return l != null && l.onMessageLongClick(getActivity(), v, message);
				}
			});
			row.addView(name);
			row.addView(body);
			return row;
		}
	}
}
