/*
 * Shows a grid of people interested in a line and opens a private chat with the person tapped.
 * finView asks for page 1 for line_id through ShopRequest, passing where. onResume hands this
 * activity to BaseRequest, and onResponse keeps the reply's list in love and fills the grid. A tap
 * takes the person from love at that position, then connect logs in to RongIM with the stored
 * token and, on success, registers a user-info provider and opens the conversation.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.fast.dachengzixiaolizi.view.MyGridView;
import com.landetec.travel.R;
import com.landetec.travel.adapters.XingQvAdapter;
import com.landetec.travel.bean.Love;
import com.landetec.travel.bean.MoreXingqvBean;
import com.landetec.travel.request.shop.ShopRequest;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 更多感兴趣
 */
@SuppressLint("InflateParams")
public class MoreXingqv extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,IHttpCall {

    private MyGridView mg_xingqv;
    
    private HashMap<String, String> params_;
    private int page = 1;
    // 左侧按钮
    private FrameLayout fl_navi_left;
    // 中间文字
    private TextView fl_navi_mid;
    // 左侧图片
    private View img_left;
    private View title_bar;

    // 下拉刷新布局
    private SwipeRefreshLayout swipeLayout;
    
    private XingQvAdapter adapter_xq;
    private String line_id;
    private String user_id; // 用户id
    /**
     * Replaced on each successful reply, even by an empty list; taps look up people in it by grid
     * position.
     */
    private List<Love> love;
    
    private int where;
    
    @Override
    protected View onCreateView(LayoutInflater root, Bundle savedInstanceState) {
    	user_id = SPUtils.getString(this, SPKey.USER_ID, "");
    	line_id = getIntent().getStringExtra("line_id");
    	where = getIntent().getIntExtra("where", 1);
        return root.inflate(R.layout.activity_morexingqv, null);
    }

    @Override
    protected void finView() {

        title_bar = findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The four progress colours take turns while the refresh spinner is shown.
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mg_xingqv = (MyGridView) findViewById(R.id.mg_xingqv);
        adapter_xq = new XingQvAdapter(this);
        mg_xingqv.setAdapter(adapter_xq);
        
        params_ = new HashMap<String, String>();
        // Only line_id and page go in the map, and page stays 1; where is passed to getMoreXingqv
        // as its own argument.
        params_.put("line_id", line_id);
        params_.put("page", page+"");
        loadData(params_, "more_xingqv");

    }

    @Override
    protected void setTitleMsg() {
        // 左侧添加图片
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);
        fl_navi_mid.setText("感兴趣的");
        img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    protected void setListener() {
    	mg_xingqv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored until a successful reply has set love.
				if(love != null){
					Love loc = love.get(position);
						String v_name = "聊天昵称";
					    // The login token comes from SPUtils under SPKey.TOKEN, and is empty if
					    // none was stored.
					    String token = SPUtils.getString(MoreXingqv.this, SPKey.TOKEN, "");
				        if (RongIM.getInstance() != null) {
				            // The chat opens with the tapped person's id and face; the name is the
				            // fixed text above.
				            connect(false, token ,loc.user_id, v_name,loc.face);
				        }
				   }
			}
		});

    	img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    /**
     * Logs in to RongIM with token. On success it opens a public-service chat when isKefu is true,
     * or else a private chat with user_id shown under name. The callbacks capture user_id, name
     * and face, and the user_id parameter hides the field of the same name. The tap handler passes
     * false, so only the private branch runs from this screen, and the token and error callbacks
     * only show toasts.
     */
    protected void connect(final boolean isKefu, String token,final String user_id,final String name,final String face) {

        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {
                ToastUtil.showToast(
                        MoreXingqv.this,
                        "启动失败，请重新登陆");

            }

            /**
             * 连接融云成功
             */
            @Override
            public void onSuccess(String userid) {
                ToastUtil.showToast(
                        MoreXingqv.this,
                        "连接成功");
                // Returns the chat partner's info only when their id is asked for.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                    @Override
                    public UserInfo getUserInfo(String userId) {

                        // Any other id, including the signed-in user's own, gets null; face is
                        // parsed into a Uri on each lookup of the partner.
                        if (user_id != null && user_id.equals(userId)) {
                            return new UserInfo(user_id, name, Uri.parse(face));
                        }
                        return null;
                    }
                }, true);
                // Camera and image inputs are set as input extensions for the conversation type
                // opened next.
                InputProvider.ExtendProvider[] ep = {new CameraInputProvider(RongContext.getInstance()),
                        new ImageInputProvider(RongContext.getInstance())};
                if (isKefu) {
                    RongIM.resetInputExtensionProvider(
                            Conversation.ConversationType.APP_PUBLIC_SERVICE,
                            ep);
                    // Opens the public-service conversation under the fixed target id and title
                    // shown here.
                    RongIM.getInstance().startConversation(
                            MoreXingqv.this,
                            Conversation.ConversationType.APP_PUBLIC_SERVICE,
                            "YOUR_KEFU_SERVICE_ID", "在线客服");
                } else {
                    RongIM.resetInputExtensionProvider(
                            Conversation.ConversationType.PRIVATE,
                            ep);
                    if (RongIM.getInstance() != null) {
                        // Opens a one-to-one chat with the tapped person's id and the name passed
                        // in.
                        RongIM.getInstance().startPrivateChat(
                                MoreXingqv.this,
                                user_id, name);
                    }
                }

            }

            /**
             * 连接融云失败
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Every error code shows the same toast.
                ToastUtil.showToast(
                        MoreXingqv.this,
                        "初始化失败");

            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String url) {
    	if(url!=null&&"more_xingqv".equals(url)){
    		DialogUtil.showLoadDialog(this);
    		// where goes to the request next to the parameter map.
    		ShopRequest.getMoreXingqv(params, url, where);
    	}
    }
    
    
    @Override
    public void onRefresh() {
    }

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}

	@Override
	public void onResponse(MessageBean mMessage) {
		if(mMessage == null)return;
		DialogUtil.dismissLoadDialog();
		if("more_xingqv".equals(mMessage.tag)){
			if("0".equals(mMessage.state)){
				// The payload is cast straight to MoreXingqvBean.
				MoreXingqvBean xingqv = (MoreXingqvBean) mMessage.obj;
				if(xingqv != null){
					love = xingqv.listData;
					// Only a non-empty list reaches the adapter; an empty list and a non-zero
					// state both show the same toast.
					if(love != null && love.size() > 0){
						adapter_xq.setDatas(love);
					}else{
						ToastUtil.showToast(this, "没有更多感兴趣的人");
					}
				}
			}else{
				ToastUtil.showToast(this, "没有更多感兴趣的人");
			}
		}
	}
}
