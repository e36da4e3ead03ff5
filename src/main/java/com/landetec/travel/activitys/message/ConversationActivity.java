/*
 * Runs a RongIM chat screen opened by a "rong" URI whose last path segment names the conversation
 * type and whose query carries targetId and title. onCreate installs a user-info provider for the
 * signed-in user. getIntentDate then picks input extensions and header styling by type, and for
 * group or private chats asks the server for member or peer profiles. Those lookups swap in a
 * wider provider before enterFragment points the ConversationFragment at the conversation, and the
 * fragment is entered whether or not the lookup works. isReconnect may connect to RongIM first,
 * and a successful connect also ends in enterFragment.
 */
package com.landetec.travel.activitys.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.LandeTecApplication;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.bean.GroupListBean;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.RequestUrl;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.VoIPInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ConversationActivity extends FragmentActivity {
	
	private String mTargetId;
	private Conversation.ConversationType mConversationType;
	private String title;
	private TextView tv_title;
	private String user_id;
	private String myFace;
	private String myNick;
	private TextView tv_co;
	private String mTargetIds;
	/**
	 * Group members from the last successful getGroup reply; the group user-info provider searches
	 * this list and the header button passes it on to GroupInfoActivity.
	 */
	private List<GroupListBean.Data> lists=new ArrayList<GroupListBean.Data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the next line.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.conversation);
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		String useInfo = SPUtils.getString(this, "user_info", "");
		Gson gson = new Gson();
		// The "user_info" preference holds the signed-in user's profile as JSON, and its nickname
		// and face feed the own-user branch of every provider installed here.
		UserBean bean = gson.fromJson(useInfo, UserBean.class);
		myNick = bean.nickname;
		myFace = bean.face;
		// This provider stays in place until a group or private lookup replaces it. It answers
		// the signed-in user's own id with the own nickname and face, and other ids with null.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			
			@Override
			public UserInfo getUserInfo(String userId) {
				if (user_id.equals(userId)) return new UserInfo(user_id, myNick, Uri.parse(myFace));
				return null;
			}
		}, true);
		findViewById(R.id.iv_finish_m).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title_m);
		tv_co = (TextView) findViewById(R.id.tv_co);
		// The type check is done at click time, so before getIntentDate sets mConversationType
		// there is no type to branch on. A group opens GroupInfoActivity with the cached member
		// list, and a private chat opens the peer's profile.
		tv_co.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if("GROUP".equals(mConversationType.toString())){
					Intent i_group = new Intent(ConversationActivity.this,GroupInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("GroupInfo", (Serializable) lists);
						bundle.putString("mTargetId", mTargetId);
						bundle.putString("mTarget", title);
						i_group.putExtras(bundle);
						startActivity(i_group);
				}else if("PRIVATE".equals(mConversationType.toString())){
					Intent i_private = new Intent(ConversationActivity.this,OthersActivity.class);
					i_private.putExtra("userId", mTargetId);
					startActivity(i_private);
				}
			}
		});
		Intent intent = getIntent();
		// getIntentDate must run before isReconnect because isReconnect reads the
		// mConversationType and mTargetId it sets.
		getIntentDate(intent);
		isReconnect(intent);
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			
			@Override
			public boolean onUserPortraitLongClick(Context arg0, Conversation.ConversationType arg1, UserInfo arg2) {
				return false;
			}
			
			@Override
			public boolean onUserPortraitClick(Context arg0, Conversation.ConversationType arg1, UserInfo arg2) {
				// Tapping any avatar opens that user's profile by id, in group and private chats
				// alike.
				Intent i = new Intent(arg0,OthersActivity.class);
				i.putExtra("userId", arg2.getUserId().toString());
				arg0.startActivity(i);
				return false;
			}
			
			@Override
			public boolean onMessageLongClick(Context context, View view, Message message) {
				return false;
			}
			
			@Override
			public boolean onMessageLinkClick(Context context, String url) {
				return false;
			}
			
			@Override
			public boolean onMessageClick(Context context, View view, Message message) {
				// An empty path means no image was found, and the viewer opens only when a path
				// was read.
				String path = "";
				String type = message.getObjectName();
				if("RC:ImgMsg".equals(type)){
					MessageContent content = message.getContent();
					byte[] bs = content.encode();
					// new String(byte[]) decodes with the platform default charset before the JSON
					// is parsed.
					String s = new String(bs);
					try {
						JSONObject object = new JSONObject(s);
						// A missing key or bad JSON lands in the empty catch and leaves path
						// empty, so nothing is opened.
						path=object.getString("imageUri");
					} catch (Exception e) {
					}
				}else if("RC:ImgTextMsg".equals(type)){
					MessageContent content = message.getContent();
					byte[] bs = content.encode();
					String s = new String(bs);
					try {
						JSONObject object = new JSONObject(s);
						path=object.getString("imageUri");
					} catch (Exception e) {
					}
				}else{
					// Clicks on any other message type only log.
					Log.e("点击其他--", "");
				}
				if(!"".equals(path)){
					Log.e("点击--", path);
					Intent i = new Intent(context, MsgPictrueActivity.class);
					i.putExtra("imageUri", path);
					context.startActivity(i);
				}
				return false;
			}
		});
	}
	
	
	private void getIntentDate(Intent intent) {
        // Without data, no fields are set and no fragment is entered from here.
        if (intent.getData() == null) return;
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        title = intent.getData().getQueryParameter("title");
        tv_title.setText(title);
        // The last path segment is upper-cased to match an enum constant. For example,
        // ".../conversation/group?targetId=7" gives GROUP, and a segment matching no constant
        // makes valueOf throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
        if("GROUP".equals(mConversationType.toString())){
        	InputProvider.ExtendProvider[] provider = {
        	        new ImageInputProvider(RongContext.getInstance()),//图片选择
        	        new CameraInputProvider(RongContext.getInstance()),//相机
        	};
        	// Groups get image and camera extensions, and private chats also get a voice call
        	// entry.
        	RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
        	tv_co.setVisibility(View.VISIBLE);
        	tv_co.setBackgroundResource(R.drawable.group_image_left);
        	// For group and private chats, enterFragment is reached only from inside the network
        	// callback, after the provider may have been replaced.
        	getGroup(mConversationType, mTargetId);
        }else if("PRIVATE".equals(mConversationType.toString())){
        	InputProvider.ExtendProvider[] provider = {
        	        new ImageInputProvider(RongContext.getInstance()),//图片选择
        	        new CameraInputProvider(RongContext.getInstance()),//相机
        	        new VoIPInputProvider(RongContext.getInstance()),// 语音电话
        	};
        	RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        	tv_co.setVisibility(View.VISIBLE);
        	tv_co.setBackgroundResource(R.drawable.private_image_left);
        	getPrivate(mConversationType, mTargetId);
        }else{
        	InputProvider.ExtendProvider[] ep1 = {
        			new CameraInputProvider(RongContext.getInstance()),//相机
        	        new ImageInputProvider(RongContext.getInstance()),//图片选择
        	};
        	// For every other type the extensions are reset on APP_PUBLIC_SERVICE, not on the
        	// parsed type, and the fragment is entered at once with no profile lookup.
        	RongIM.resetInputExtensionProvider(Conversation.ConversationType.APP_PUBLIC_SERVICE, ep1);
        	tv_co.setVisibility(View.GONE);
        	enterFragment(mConversationType, mTargetId);
        }
	}
	
	
	//加载消息聊天界面
	private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

	        try {
	            ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.ry_conversation);

	            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
	                    .appendPath("conversation")
	                    .appendPath(mConversationType.getName().toLowerCase())
	                    .appendQueryParameter("targetId", mTargetId)
	                    .build();
	            if(fragment==null){
	            	fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.ry_conversation);
	            }
	            fragment.setUri(uri);

	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	}
	
	//获取群聊头像资料
	private void getGroup(final Conversation.ConversationType mConversationType, final String mTargetId){
		RequestQueue requestQueue = BaseRequest.getQueue();
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,RequestUrl.GET_GROUP_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	Log.e("getGroup--", response);
            	Gson gson = new Gson();
            	GroupListBean listBean = gson.fromJson(response, GroupListBean.class);
            	// Only code "0" refreshes lists and the provider; any other code keeps the
            	// previous provider and still enters the fragment.
            	if("0".equals(listBean.code)){
            		lists.clear();
            		lists.addAll(listBean.data);
            		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
						
						@Override
						public UserInfo getUserInfo(String group_user_id) {
							// Linear search by user_id, and an id not in the member list yields
							// null.
							UserInfo userInfo = null;
							for(int i=0;i<lists.size();i++){
								if(lists.get(i).user_id.equals(group_user_id)){
										userInfo = new UserInfo(lists.get(i).user_id, 
												lists.get(i).nickname, 
												Uri.parse(lists.get(i).face));
									return userInfo;
								}
							}
							return userInfo;
						}
					}, true);
            	}
            	enterFragment(mConversationType, mTargetId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	enterFragment(mConversationType, mTargetId);
            }
        }){
            // The group id is sent as the "groupId" form field of the POST.
            protected Map<String, String> getParams() {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("groupId", mTargetId);
                return maps;
            }
        };
        requestQueue.add(stringRequest);
	}
	
	//查询用户信息
	private void getPrivate(final Conversation.ConversationType mConversationType, final String mTargetId){
		RequestQueue requestQueue = BaseRequest.getQueue();
		StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,RequestUrl.getSb, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	try {
            		JSONObject object = new JSONObject(response);
					String code = object.getString("code");
					if("0".equals(code)){
						JSONObject object2 = object.getJSONObject("data");
						// These values are captured once; the provider answers the signed-in user's
						// own id with the own name and face, and any other id with this one user.
						final String user_id = object2.getString("user_id");
						final String face = object2.getString("face");
						final String nickname = object2.getString("nickname");
						RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
							@Override
							public UserInfo getUserInfo(String userid) {
								if (userid.equals(ConversationActivity.this.user_id)) return new UserInfo(userid, myNick, Uri.parse(myFace));
								UserInfo userInfo = new UserInfo(user_id, nickname, Uri.parse(face));
								return userInfo;
							}
						}, true);
					}
				} catch (Exception e) {}
            	enterFragment(mConversationType, mTargetId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	enterFragment(mConversationType, mTargetId);
            }
        }){
            protected Map<String, String> getParams() {
                HashMap<String, String> maps = new HashMap<String, String>();
                // The peer's id is sent as the "user_id" form field.
                maps.put("user_id", mTargetId);
                return maps;
            }
        };
        requestQueue.add(stringRequest);
	}
	
	
    private void isReconnect(Intent intent){
    	String token = SPUtils.getString(this, SPKey.TOKEN, "");
        // Only "rong" scheme URIs are handled; other intents skip both reconnecting and this
        // fragment entry.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {

            // A push launch always reconnects with the stored token, even when a client already
            // exists.
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {
                reconnect(token);
            } else {
                // With a live RongIM client the fragment is entered straight away; otherwise a
                // connect is tried first.
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                	enterFragment(mConversationType, mTargetId);
                } else {
                    reconnect(token);
                }

            }
        }
    }
    private void reconnect(String token) {

		// This connects only when LandeTecApplication.getCurProcessName matches the package name.
		if (getApplicationInfo().packageName.equals(LandeTecApplication.getCurProcessName(getApplicationContext()))) {
	        RongIM.connect(token, new RongIMClient.ConnectCallback() {

	            @Override
	            public void onSuccess(String s) {

	            	// Only success loads the chat; an error or a bad token leaves the screen
	            	// without a conversation.
	            	enterFragment(mConversationType, mTargetId);
	            }

	            @Override
	            public void onError(RongIMClient.ErrorCode e) {

	            }
	            @Override
	            public void onTokenIncorrect() {

	            }
	        });
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When no keyboard state is set, it is set to hidden so the keyboard is not shown when the
        // window next gains focus.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
             getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
    }
}
