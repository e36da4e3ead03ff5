/*
 * Lists the user's group and private chat conversations together with profile details fetched from
 * the server. initData asks the RongIM client for conversations, joins their target ids into a
 * comma list and passes it to the private loadData, which posts it with the stored user id through
 * Volley. The JSON reply is parsed with Gson, each returned member is matched to its conversation
 * by id to pick up the sent time, encoded latest message and object name, and the finished list
 * goes through the Handler, which builds the adapter. A load dialog with id 1990 is shown when a
 * load starts and dismissed when it ends or fails. Pull-to-refresh reruns initData, and tapping a
 * row opens a private or group chat according to the member's type.
 */
package com.landetec.travel.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.base.BaseFragment;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.adapters.MessageMsgAdapter;
import com.landetec.travel.bean.MessageMsgBean;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.view.MyListview;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcListView;

@SuppressLint("HandlerLeak")
public class MessageMsgFragment extends BaseFragment implements View.OnClickListener {

	private MyListview lv_msg_message;

	/**
	 * Filled in onSuccess and read later by the Volley listener to match members to conversations,
	 * so it must be set before the response arrives; each load replaces it.
	 */
	private List<Conversation> conversations;
	/**
	 * Recreated at the start of each initData and filled in the response listener; this same list
	 * object is passed to the Handler and then to the adapter.
	 */
	private List<MessageMsgBean.Data> lists;
	private MessageMsgAdapter adapter;
	private String user_ids = "";

	/**
	 * A Handler created with no Looper argument runs handleMessage on the thread that created the
	 * fragment, so the list is attached to the view there. Each message builds a new adapter
	 * rather than updating the old one.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<MessageMsgBean.Data> mList = (List<MessageMsgBean.Data>) msg.obj;
			adapter = new MessageMsgAdapter(getActivity(), mList);
			lv_msg_message.setAdapter(adapter);

		}
	};

	@Override
	public View onCreateView() {
		return View.inflate(getActivity(), R.layout.fragment_message_msg, null);
	}

	@Override
	public void onViewCreated(View view) {
		// 初始化参数
		lv_msg_message = (MyListview) view.findViewById(R.id.lv_msg_message);
		lv_msg_message.setMsg(getActivity());
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			lists = new ArrayList<MessageMsgBean.Data>();
			// The same id 1990 is passed to every dismissDialog call in this class, which is how
			// they close this dialog.
			DialogUtil.showLoadDialog(getActivity(), 1990, false);
			// Only GROUP and PRIVATE conversations are requested, matching the two chat types
			// opened on item click.
			RongIM.getInstance().getRongIMClient().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {

				@Override
				public void onSuccess(List<Conversation> conversationList) {
					lv_msg_message.setRefreshSuccess("刷新成功");
					conversations = new ArrayList<Conversation>();
					if (conversationList != null) {
						conversations.addAll(conversationList);
						StringBuilder builder = new StringBuilder();
						// Example: target ids "a" and "b" build "a,b,", and deleteCharAt trims it
						// to "a,b". The size check guarantees at least one comma, so the delete
						// never runs on an empty builder.
						if (conversations.size() != 0) {
							for (int i = 0; i < conversations.size(); i++) {
								builder.append(conversations.get(i).getTargetId()).append(",");
							}
							// 去掉最后一个逗号
							builder.deleteCharAt(builder.length() - 1);

							user_ids = builder.toString();
							// 设置参数
							Map<String, String> maps = new HashMap<>();
							// Falls back to an empty user_id when none is stored.
							maps.put("user_id", SPUtils.getString(getActivity(), SPKey.USER_ID, ""));
							maps.put("user_ids", user_ids);
							// 请求数据
							loadData(maps);
						} else {
							// 隐藏进度条
							DialogUtil.dismissDialog(1990);

						}

					} else {
						// 隐藏进度条
						DialogUtil.dismissDialog(1990);
					}

				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					lv_msg_message.setRefreshSuccess("刷新失败");
					// 隐藏进度条
					DialogUtil.dismissDialog(1990);
				}
			}, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
		} catch (Exception e) {
			// 隐藏进度条
			DialogUtil.dismissDialog(1990);
		}

	}

	private void loadData(final Map<String, String> params) {
		RequestQueue requestQueue = BaseRequest.getQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, RequestUrl.MSG_ALL_MEMBER, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// 隐藏进度条
				DialogUtil.dismissDialog(1990);
				Log.e("MSG___", response);
				Gson gson = new Gson();
				MessageMsgBean msgBean = gson.fromJson(response, MessageMsgBean.class);
				// Only code "0" with a non-empty data list updates the screen; otherwise nothing
				// is sent to the Handler and the earlier adapter stays in place.
				if ("0".equals(msgBean.code) && msgBean.data.size() != 0) {
					for (int i = 0; i < msgBean.data.size(); i++) {
						MessageMsgBean.Data bean = new MessageMsgBean.Data();
						bean.face = msgBean.data.get(i).face;
						bean.user_id = msgBean.data.get(i).user_id;
						bean.nickname = msgBean.data.get(i).nickname;
						bean.sex = msgBean.data.get(i).sex;
						bean.type = msgBean.data.get(i).type;
						bean.school_name = msgBean.data.get(i).school_name;
						// If several conversations share the member's id, each match overwrites
						// the previous one, so the last match in the list wins; a member with no
						// match keeps null time and message fields.
						for (int j = 0; j < conversations.size(); j++) {
							if (msgBean.data.get(i).user_id.equals(conversations.get(j).getTargetId())) {
								String sentTime = "";
								try {
									// Turns the long send time into its decimal text, e.g. 1500
									// becomes "1500".
									sentTime = new StringBuilder().append(conversations.get(j).getSentTime()).toString();
								} catch (Exception e) {
								}
								bean.last_time = sentTime;

								byte[] bs = null;
								try {
									// Any exception here, such as a conversation without a latest
									// message, leaves last_msg null instead of dropping the row.
									bs = conversations.get(j).getLatestMessage().encode();
								} catch (Exception e) {
								}
								bean.last_msg = bs;

								String ObjectName = "";
								try {
									ObjectName = conversations.get(j).getObjectName();
								} catch (Exception e) {
								}
								bean.last_msg_type = ObjectName;

							}
						}

						lists.add(bean);
					}
					Message msg = handler.obtainMessage();
					msg.obj = lists;
					handler.sendMessage(msg);
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 隐藏进度条
				DialogUtil.dismissDialog(1990);
			}

		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;

			}
		};
		// Each attempt waits 5000 ms, with up to 5 retries and a backoff multiplier of 1.0, so the
		// timeout does not grow between tries.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 5, 1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * The tag-based loader from the base class does nothing here; requests go through the private
	 * two-argument overload above.
	 */
	@Override
	public void loadData(Map<String, String> params, String tag) {
	}

	@Override
	public void setClickLister() {
		lv_msg_message.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				initData();
				// A refresh also stops any load-more in progress on the list.
				lv_msg_message.stopLoadMore();
			}
		});

		lv_msg_message.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				String type = ((MessageMsgBean.Data) adapter.getItem(position)).type;
				String mid = ((MessageMsgBean.Data) adapter.getItem(position)).user_id;
				String mtitle = ((MessageMsgBean.Data) adapter.getItem(position)).nickname;
				// A null type is mapped to "type", which opens a group chat; "1" opens a private
				// chat and any other value does nothing.
				if (type == null) {
					type = "type";
				}
				if ("1".equals(type)) {
					// 私聊
					if (RongIM.getInstance() != null)// 开始私聊
						RongIM.getInstance().startPrivateChat(getActivity(),
								mid, mtitle);
				} else if ("type".equals(type)) {
					// 群聊
					RongIM.getInstance().startGroupChat(getActivity(), mid, mtitle);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
}
