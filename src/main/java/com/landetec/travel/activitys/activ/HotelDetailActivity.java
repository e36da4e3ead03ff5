/*
 * Shows one hotel's details and is the entry point to calling, sharing, consulting and reading
 * comments about it. When the views are found, the hotel_id and city_id extras from the launching
 * Intent are read and a "get_hotel_detail" request is sent. Results come back through onResponse,
 * because onResume registers this activity as the request callback. The tag on each response
 * routes it. The detail response fills the views and stores phone, seller_id, line_id and the
 * photo JSON, which later clicks read. A "share" response builds a ShareUtil and opens a bottom
 * popup whose four targets pass a platform to it, while the consult button needs a stored login
 * and then connects RongIM before opening a conversation.
 */
package com.landetec.travel.activitys.activ;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.activitys.shop.MorePinglun;
import com.landetec.travel.adapters.HotelAttractionCommentsAdapter;
import com.landetec.travel.adapters.HouseTypeListViewAdapter;
import com.landetec.travel.bean.ShareDescBean;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.activity.HotelActivityRequest;
import com.landetec.travel.request.public_.ShareRequest;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.landetec.travel.utils.ShareUtil;
import com.landetec.travel.view.AlertDialog;
import com.landetec.travel.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类说明   酒店详情
 */
@SuppressLint({ "InflateParams", "SetJavaScriptEnabled", "ClickableViewAccessibility" })
public class HotelDetailActivity extends BaseActivity implements IHttpCall{
	private LinearLayout llBack,llShare;
	private TextView tvTitle;
	private ListViewForScrollView lvBody,commentBody;
	private ImageView ivImg;//封面
	private TextView tvName,tvPrice,tvLandeTecPrice,tvAddress,tvDesc,tvCash,tvLoogMore;//酒店名称,酒店介绍
	private Button btnCallPhone;
	private WebView wvTuijian,wvPoint;
	private String hotel_id="";
	private LinearLayout llZixun,llApply;
	// Photo JSON from the detail response, handed to PictureShowActivity when the cover is tapped.
	// It stays null until that response arrives.
	private String pictureJSONStr;
	private Intent intent;
	// Filled by the detail response. Until then they are empty, so the dial dialog shows no number
	// and the more-comments screen gets an empty line_id.
	private String phone="",seller_id="",line_id="";
	private String city_id=""; 
	private HouseTypeListViewAdapter lvAdapter;//房型
	private HotelAttractionCommentsAdapter commentsAdapter;// 酒店的评论
	private PopupWindow popupWindow;
	// Rebuilt on each successful share response before the popup opens, so setPrefprm always has
	// one to use from the popup.
	ShareUtil share;
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		 // The inflated header layout is returned to BaseActivity, and finView then looks up its
		 // views by id.
		 View view = inflater.inflate(R.layout.activity_hotel_detail_head, null);
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void finView() {
		tvTitle = (TextView) findViewById(R.id.activity_hotel_detail_tvtitle);
		llBack = (LinearLayout) findViewById(R.id.activity_hotel_detail_llback);
		llShare=(LinearLayout) findViewById(R.id.activity_hotel_detail_llshare);
		lvBody = (ListViewForScrollView) findViewById(R.id.activity_hotel_detail_lvhousetype);
		ivImg = (ImageView) findViewById(R.id.activity_hotel_detail_iv);
		tvName = (TextView) findViewById(R.id.activity_hotel_detail_tvname);
		tvPrice = (TextView) findViewById(R.id.activity_hotel_detail_tvprice);
		tvLandeTecPrice = (TextView) findViewById(R.id.activity_hotel_detail_tvmeifanprice);
		tvAddress= (TextView) findViewById(R.id.activity_hotel_detail_tvaddress);
		btnCallPhone= (Button) findViewById(R.id.activity_hotel_detail_callphone);
		wvTuijian = (WebView) findViewById(R.id.activity_hotel_detail_wvtujian);
		wvPoint = (WebView) findViewById(R.id.activity_hotel_detail_wvpoint);
		tvDesc= (TextView) findViewById(R.id.activity_hotel_detail_tvdesc);
		tvCash = (TextView) findViewById(R.id.activity_hotel_detail_tvcash);
		llZixun = (LinearLayout) findViewById(R.id.activity_hotel_detail_llzixun);
		llApply = (LinearLayout) findViewById(R.id.activity_hotel_detail_llapply);
		commentBody=(ListViewForScrollView) findViewById(R.id.activity_hotel_detail_lvcomment);
		tvLoogMore=(TextView) findViewById(R.id.activity_hotel_detail_tvlookmore);
		
		// Called last because initData configures WebViews that must already be assigned.
		initData();
	}

	private void initData() {
		intent = getIntent();
		hotel_id=intent.getStringExtra("hotel_id");
		city_id=intent.getStringExtra("city_id");
		// Colour 0 is fully transparent, so the page background shows through the HTML content.
		wvPoint.setBackgroundColor(0); // 设置背景色  
		wvPoint.getSettings().setJavaScriptEnabled(true);  
		wvPoint.getSettings().setLoadWithOverviewMode(true);  
		wvTuijian.setBackgroundColor(0); // 设置背景色  
		wvTuijian.getSettings().setJavaScriptEnabled(true);  
		wvTuijian.getSettings().setLoadWithOverviewMode(true);  
		HashMap<String, String> map =new HashMap<String,String>();
		map.put("id", hotel_id);
		// The request is asynchronous, and its result arrives in onResponse under the same tag.
		loadData(map, "get_hotel_detail");
	}

	@Override
	protected void setListener() {
		ivImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the detail response has not arrived yet, pictureJSONStr is null when it is
				// passed on.
				Intent intent = new Intent(HotelDetailActivity.this, PictureShowActivity.class);
				intent.putExtra("jsonStr", pictureJSONStr);
				intent.putExtra("from", "酒店");
				startActivity(intent);			
			}
		});
		btnCallPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog(HotelDetailActivity.this).builder().setTitle("拨打卖家电话").setMsg("确认拨打电话:"+phone)
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL);  
				        Uri data = Uri.parse("tel:" + phone);  
				        intent.setData(data);  
				        startActivity(intent);  
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelDetailActivity.this, PublishAct_activity.class);
                startActivity(intent);
			}
		});
		llZixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否是登录状态
				if (!SPUtils.getBoolean(HotelDetailActivity.this, SPKey.IS_LOGIN, false)) {// 未曾登录
					gotoLogin();
				} else {
					// 融云的token
					String token = SPUtils.getString(HotelDetailActivity.this, SPKey.TOKEN, "");
					/**用户id*/
					String user_id = SPUtils.getString(HotelDetailActivity.this,SPKey.USER_ID,"");
					//用户信息进行转化为实体bean
					String useInfo = SPUtils.getString(HotelDetailActivity.this, "user_info", "");
					Gson gson = new Gson();
					UserBean userbean = gson.fromJson(useInfo, UserBean.class);
					String myNick = userbean.nickname;
					String myFace = userbean.face;
					connect(token,user_id,myNick,myFace);
				}
			}
		});
		llShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> maps_=new HashMap<>();
				// Asks for this hotel's share description. The reply comes back tagged "share" and
				// is handled in onResponse.
				maps_.put("type_id", "5");
				maps_.put("id", hotel_id);
				loadData(maps_, "share");
			}
		});
		tvLoogMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// line_id holds the "id" value from the detail response, so before that response
				// it is empty.
				intent.putExtra("line_id", line_id);
				intent.putExtra("where", 5); 
				intent.setClass(HotelDetailActivity.this, MorePinglun.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setTitleMsg() {
		tvTitle.setText("酒店详情");
		
	}

	@Override
	protected void loadData(HashMap<String, String> maps, String tag) {
		// Tags other than these two are ignored. Only the share path shows a loading dialog, and
		// onResponse dismisses it.
		if (tag!=null) {
			if ("get_hotel_detail".equals(tag)) {
				HotelActivityRequest.getHotelDetail(maps, tag);
			}
			else if ("share".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShareRequest.requestShare(maps, tag);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void onResponse(MessageBean msg) {
		if (msg!=null) {
			if ("get_hotel_detail".equals(msg.tag)) {
				try {
					// Any exception in this block, such as a missing key, stops the rest of the
					// binding and is logged and shown. Views set before that point keep their values.
					Map<String, Object> dataMap=(Map<String, Object>) msg.obj;
					seller_id=dataMap.get("seller_id").toString();//卖家
					line_id=dataMap.get("id").toString();
					//房型
					List<Map<String,Object>> houseTypeList=JsonUtils.getList(dataMap.get("house").toString());
					// When "cash" is missing, the adapter receives "0" instead of null.
					lvAdapter=new HouseTypeListViewAdapter(this, houseTypeList,dataMap.get("id").toString(),dataMap.get("cash")==null?"0":dataMap.get("cash").toString(),seller_id,city_id);
					lvBody.setAdapter(lvAdapter);
					//设置数据的时候要判断一下数据是否为空
					if (dataMap.get("cash")!=null&&!dataMap.get("cash").toString().equals("")) {
						tvCash.setText("旅行基金:本团可支持旅行基金最高额度为"+ dataMap.get("cash").toString()+"元");
					}
					else {
						tvCash.setText("旅行基金:本团可支持旅行基金最高额度为0元");
					}
					//描述
					tvDesc.setText(dataMap.get("hotel_desc").toString());
					tvName.setText(dataMap.get("hotel_name").toString());
					//也应该判断是否为空或者为0
					if (dataMap.get("house_price")!=null&&!dataMap.get("house_price").equals("")&&!dataMap.get("house_price").equals("0")) {
						DecimalFormat df = new DecimalFormat("#0.0");
						// The price is divided by 12 and shown with one decimal. For example,
						// "240" gives 240 / 12.0 = 20.0 and shows "20.0", and "100" gives 8.333…
						// and shows "8.3".
						tvPrice.setText(df.format(Double.valueOf(dataMap.get("house_price").toString())/12.0)+"");
					}
					else {
						 tvPrice.setText("0");
					}
					// This reads house_price again without a null check. A missing key throws here
					// and is handled by the catch below.
					tvLandeTecPrice.setText("美番价:￥"+dataMap.get("house_price").toString());
					//地址
					tvAddress.setText(dataMap.get("hotel_address").toString());
					//电话
					phone=dataMap.get("hotel_phone").toString();
					// The HTML strings go straight into the WebViews with a UTF-8 MIME type, so
					// markup in the response is rendered.
					wvPoint.loadData(dataMap.get("hotel_point").toString(), "text/html;charset=utf-8", "utf-8");// 加载酒店介绍文字
					wvTuijian.loadData(dataMap.get("hotel_tuijian").toString(), "text/html;charset=utf-8", "utf-8");// 加载推荐理由文字
					pictureJSONStr=dataMap.get("photo").toString();
					ImageLoader.getInstance().displayImage(dataMap.get("cover").toString(), ivImg, ImageLoaderUtils.getOptions());
					//评论列表
					List<Map<String,Object>> comments=JsonUtils.getList(dataMap.get("comment").toString());
					commentsAdapter=new HotelAttractionCommentsAdapter(this,comments);
					commentBody.setAdapter(commentsAdapter);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "加载失败,请稍后重试");
				}
			} 
			else if ("share".equals(msg.tag)) {
				DialogUtil.dismissLoadDialog();
				// Only state "0" opens the share popup. Any other state shows the failure toast. A
				// "0" state with a null body does nothing beyond closing the loading dialog.
				if ("0".equals(msg.state)) {
					ShareDescBean shareBean = (ShareDescBean) msg.obj;
					if (shareBean!=null) {
						share=new ShareUtil(this, shareBean);
						showShare();
					}
				} else {
					ToastUtil.showToast(this, "分享失败,请稍后重试");
				}
			}
		}
		// This runs for every response, including a null one or one with an unknown tag.
		DialogUtil.dismissDialog(1002);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The registration is repeated on every resume so that, after another screen has
		// registered itself, responses come back to this activity again.
		BaseRequest.setIcall(this);
	}
	private void gotoLogin() {
		String title="提示\n您还未登录,确定去登录吗?";
		DialogUtil.showForTwoButton(this, title, "取消", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the login screen starts. The cancel button gets no
				// listener here.
				DialogUtil.dismissDialog(10001);
				Intent intent=new Intent(HotelDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});
	}
	// The consultation screen opens only after RongIM reports a successful connection. A bad token
	// or another error shows a toast instead.
	private void connect(String token, final String user_id, final String name, final String face) {
		/**
		 * 建立与服务器的连接
		 */
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			/**
			 * Token 错误
			 */
			@Override
			public void onTokenIncorrect() {
				ToastUtil.showToast(HotelDetailActivity.this,"启动失败，请重新登陆");
			}

			/**
			 * 连接融云成功
			 * @param userid 当前 token 对应的用户 id
			 */
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(String userid) {
				
				ToastUtil.showToast(HotelDetailActivity.this, "连接成功");
				
				
				// Only the logged-in user's id resolves, to that user's name and face.
				RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
					@Override
					public UserInfo getUserInfo(String userId) {
						// 返回当前登录用户的信息
						if (user_id.equals(userId)) {
							// Any other user id gets null, which tells RongIM the user is unknown.
							return new UserInfo(user_id, name,Uri.parse(face));
						}
						return null;
						}
				 }, true);
                
				// These are the camera and image-picker entries added to the conversation input
				// bar.
				InputProvider.ExtendProvider[] ep ={
		                new CameraInputProvider(RongContext.getInstance()), //相机
		                new ImageInputProvider(RongContext.getInstance())//图片
		        };
		        
				/*启动融云原生客服*/
		        RongIM.resetInputExtensionProvider(Conversation.ConversationType.APP_PUBLIC_SERVICE, ep);
				// The conversation type is the same as the one the extensions above were set for,
				// so they appear in this chat.
				RongIM.getInstance().startConversation(HotelDetailActivity.this, Conversation.ConversationType.APP_PUBLIC_SERVICE, "KEFU_ID_PLACEHOLDER", "在线客服");
			}

			/**
			 * 连接融云失败
			 * @param errorCode 错误码
			 */
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				ToastUtil.showToast(HotelDetailActivity.this, "初始化失败");
			}
		});
	}
	protected void showShare() {
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.custom_board, null);
		// The content view can then hold focus and receive the back key handled by the key
		// listener below.
		contentView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		// PopupWindow needs a background drawable to dismiss on outside touches and back presses,
		// and an empty BitmapDrawable gives it one without drawing anything.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release, a touch above the top of custom_board_rlbody closes the popup. For
				// example, with that top at 300, a release at y 120 dismisses it and one at 400
				// does not. Every touch is consumed, whatever its position.
				int height = contentView.findViewById(R.id.custom_board_rlbody)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupWindow.dismiss();
					}
				}

				return true;
			}

		});

		// The view is measured with unspecified size specs, and the result is not read in this
		// method.
		contentView.measure(0, 0);
		// Each share target passes its platform to setPrefprm and then closes the popup.
		contentView.findViewById(R.id.wechat).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setPrefprm(SHARE_MEDIA.WEIXIN);
						popupWindow.dismiss();
					}
				});

		contentView.findViewById(R.id.wechat_circle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setPrefprm(SHARE_MEDIA.WEIXIN_CIRCLE);
						popupWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.qzone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setPrefprm(SHARE_MEDIA.QZONE);
						popupWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.siner).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setPrefprm(SHARE_MEDIA.QQ);
						popupWindow.dismiss();
					}
				});
		
		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The field is cleared after dismissing, and the next share response creates a
					// new popup.
					HotelDetailActivity.this.popupWindow.dismiss();
					HotelDetailActivity.this.popupWindow = null;
					return true;
				} else
					return false;
			}
		});
	}

	// This relies on share being set, which happens just before showShare opens the popup.
	protected void setPrefprm(SHARE_MEDIA sina) {
		share.performShare(sina);		
	}
}
