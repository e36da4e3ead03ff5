/*
 * Shows the detail page for one group tour, with its price, departure dates, related activities,
 * interested users, rich-text sections and comments, and lets the user register, share, mark
 * interest or open a customer-service chat. The tour passed in the launching intent supplies the
 * id for the detail request sent from finView, and the response handled in onResponse fills every
 * view through fillView. All network calls go through loadData with a string tag, and onResponse
 * routes each result back by that same tag. The interest toggle and the share button each send
 * their own request, and on success the interest toggle fetches the details again to refresh the
 * page. The five check boxes act as an accordion over the five web views kept in webList.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ImagerLoaderHelper;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.fast.dachengzixiaolizi.view.MyGridView;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.activitys.activ.PublishAct_activity;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.adapters.CarouselAdapter;
import com.landetec.travel.adapters.CommentsAdapter;
import com.landetec.travel.adapters.ShopInnerActivitivesAdapter;
import com.landetec.travel.adapters.XingQvAdapter;
import com.landetec.travel.bean.Activitives;
import com.landetec.travel.bean.Comment;
import com.landetec.travel.bean.Group;
import com.landetec.travel.bean.Love;
import com.landetec.travel.bean.Phone;
import com.landetec.travel.bean.PinzhiTuanDetials;
import com.landetec.travel.bean.ShareDescBean;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.bean.TravleTuan.TravleTeam;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.public_.ShareRequest;
import com.landetec.travel.request.shop.ShopRequest;
import com.landetec.travel.utils.ShareUtil;
import com.landetec.travel.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.viewpagerindicator.CirclePageIndicator;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Implements IHttpCall so BaseRequest can deliver responses here, and OnCheckedChangeListener so
 * one callback serves all five section check boxes.
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PinTuanDetialsActivity  extends BaseActivity implements IHttpCall, OnCheckedChangeListener {
	private View title_bar;
	private FrameLayout fl_navi_left, fl_navi_right;
	private TextView fl_navi_mid;
	private View img_left;
	private LinearLayout ll_buttom,ll_ganxing;
	/**
	 * Detail response for the current tour; stays null until the first successful
	 * "pintuan_detials" response, so click handlers check it before use.
	 */
	private PinzhiTuanDetials data_bean;

	private TextView tv_team_name, tv_price, tv_landetec_price, tv_jijin,
			tv_chufa_date, tv_whatgan;
	private RelativeLayout container;
	private MyGridView mg_xingqv;
	private MyGridView gvActivity;
	private Button bt_moreact, bt_morexingqv, bt_fabu, bt_kefu,bt_baoming_now;
	private WebView wb_ingchneg, wb_feiyong, wb_yuding, wb_daoyou,wb_buchong;
	/**
	 * The five section web views in check-box order, so setVisibility can hide them all before
	 * showing one.
	 */
	private List<WebView> webList=new ArrayList<WebView>();
	private ImageView iv_daren_head,iv_ganxing;
	private CheckBox text_jingdian,cb_feiyong,cb_yuding,cb_daoyou,cb_buchong;
	private ListViewForScrollView ls_comment;
	private CommentsAdapter comments_adapter;
	private ShopInnerActivitivesAdapter activitivesAdapter;
	private XingQvAdapter adapter_xq;
	private View right_view;
	ShareUtil share;
	ImagerLoaderHelper helper;
	private DisplayImageOptions options;
	ImageLoader loader = ImageLoader.getInstance();
	private TextView tv_lookmore;
	private TextView tv_daren_name, tv_school, tv_desc,tv_comment_num;
	/**
	 * Interest state as sent by the server, "0" for not interested and "1" for interested; other
	 * values make the interest icon click do nothing.
	 */
	private String loveing="";
	/**
	 * Id of the loaded tour, copied from data_bean in fillView; while it is empty the interest
	 * click shows a "no route" toast.
	 */
	private String line_id="";
	private ScrollView sl_data;
	/**
	 * Id of the logged-in user, empty when logged out; it is read again in onResume and in the
	 * customer-service click, so it follows a login made on another screen.
	 */
	private String user_id="";
	private ImageView iv_right;
	private PopupWindow popupWindow;
	/**
	 * Maximum travel-fund amount shown on the page, handed on to the registration screen; it is
	 * "0" when the response has no cash value.
	 */
	private  String cash_money;//基金
	/**
	 * Carousel view currently inside container; kept so initIndicator can stop and remove it
	 * before adding a new one.
	 */
	private View mGallayView;
	private AutoScrollViewPager mGallayViewPage;
	private CarouselAdapter mGalleryAdapter;
	private CirclePageIndicator mGallayIndicator;
   private List<Love> love;
	/**
	 * Request parameters for the detail call, reused and rebuilt after each interest change.
	 */
	private HashMap<String, String> maps_;
	/**
	 * Kept non-null and refilled in place, so the "more activities" click and the adapter see the
	 * same list.
	 */
	private List<Activitives> activitives = new ArrayList<Activitives>();
	/**
	 * Departure groups from the latest response; fillView sets it to an empty list when the
	 * response has none, and only the first entry is passed to registration.
	 */
	private  List<Group> group;
	/**
	 * Tour summary from the launching intent; its id keys every detail request, so the activity
	 * needs this extra before finView runs.
	 */
	TravleTuan.TravleTeam pinTuanMsg;
	/**
	 * Summary built from data_bean just before it is passed to the registration screen.
	 */
	private TravleTeam studentTeam;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Reads the intent extra here, before finView runs, because finView uses pinTuanMsg.id
		// right away.
		pinTuanMsg=(TravleTuan.TravleTeam) getIntent().getSerializableExtra("pinTuanMsg");
		return inflater.inflate(R.layout.activity_chunstudent_detials, null);

	}


	/**
	 * Binds every view and adapter, then starts the first detail request; the scroll area and
	 * bottom bar show only after that request succeeds.
	 */
	@Override
	protected void finView() {

		helper = ImagerLoaderHelper.getInstance();
		options = helper.getOptions();
		text_jingdian=(CheckBox) findViewById(R.id.text_jingdian);
		cb_feiyong=(CheckBox) findViewById(R.id.cb_feiyong);
		cb_yuding=(CheckBox) findViewById(R.id.cb_yuding);
		cb_daoyou=(CheckBox) findViewById(R.id.cb_daoyou);
		cb_buchong=(CheckBox) findViewById(R.id.cb_buchong);
		tv_lookmore=(TextView) findViewById(R.id.tv_lookmore);

		cb_yuding.setOnCheckedChangeListener(this);
		cb_buchong.setOnCheckedChangeListener(this);
		cb_daoyou.setOnCheckedChangeListener(this);
		text_jingdian.setOnCheckedChangeListener(this);
		cb_feiyong.setOnCheckedChangeListener(this);
		gvActivity = (MyGridView) findViewById(R.id.gv_activitives);
		bt_moreact = (Button) findViewById(R.id.bt_moreact);
		bt_morexingqv = (Button) findViewById(R.id.bt_morexingqv);

		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);
		sl_data=(ScrollView) findViewById(R.id.sl_data);
		tv_whatgan=(TextView) findViewById(R.id.tv_whatgan);

		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);

		container = (RelativeLayout) findViewById(R.id.ll_container);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_landetec_price = (TextView) findViewById(R.id.tv_landetec_price);
		tv_jijin = (TextView) findViewById(R.id.tv_jijin);
		tv_chufa_date = (TextView) findViewById(R.id.tv_chufa_date);
		ll_ganxing=(LinearLayout) findViewById(R.id.ll_ganxing);
		iv_ganxing=(ImageView) findViewById(R.id.iv_ganxing);
		mg_xingqv = (MyGridView) findViewById(R.id.mg_xingqv);
		adapter_xq = new XingQvAdapter(this);
		iv_daren_head = (ImageView) findViewById(R.id.iv_daren_head);
		tv_daren_name = (TextView) findViewById(R.id.tv_daren_name);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		wb_ingchneg = (WebView) findViewById(R.id.wb_ingchneg);
		wb_feiyong = (WebView) findViewById(R.id.wb_feiyong);
		wb_yuding = (WebView) findViewById(R.id.wb_yuding);
		wb_daoyou = (WebView) findViewById(R.id.wb_daoyou);
		wb_buchong=(WebView) findViewById(R.id.wb_buchong);
		// Order matters only for setVisibility, which walks the whole list.
		webList.add(wb_ingchneg);
		webList.add(wb_feiyong);
		webList.add(wb_yuding);
		webList.add(wb_daoyou);
		webList.add(wb_buchong);
		ls_comment=(ListViewForScrollView) findViewById(R.id.ls_comment);
		tv_comment_num=(TextView) findViewById(R.id.tv_comment_num);
		comments_adapter=new CommentsAdapter(this);
		ls_comment.setAdapter(comments_adapter);

		bt_fabu = (Button) findViewById(R.id.bt_fabu);
		bt_kefu = (Button) findViewById(R.id.bt_kefu);
		bt_baoming_now=(Button) findViewById(R.id.bt_baoming_now);
		// user_id is added only when it is set, so a logged-out request carries the tour id alone.
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
		maps_= new HashMap<String, String>();
		maps_.put("id", pinTuanMsg.id);
		if (!"".equals(user_id)) {
			maps_.put("user_id", user_id);
		}
		loadData(maps_, "pintuan_detials");
	}

	/**
	 * Builds the title bar; setListener later uses img_left and fl_navi_right, so this must run
	 * before it.
	 */
	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("产品详情");

		right_view = View.inflate(this, R.layout.title_right, null);
		iv_right = (ImageView) right_view.findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.ic_share);
		fl_navi_right.addView(right_view);

	}

	/**
	 * Wires every click; most handlers read data_bean, love or activitivesAdapter, which the first
	 * response fills in.
	 */
	@Override
	protected void setListener() {
		tv_lookmore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (data_bean!=null) {
					Intent intent=new Intent();
					// The "where" value 2 goes to both the comment and interested-user list
					// screens, together with the tour id.
					intent.putExtra("line_id", data_bean.id);
					intent.putExtra("where", 2);
					intent.setClass(PinTuanDetialsActivity.this, MorePinglun.class);
					startActivity(intent);
				}
			}
		});
		
		bt_morexingqv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data_bean!=null) {
					Intent intent=new Intent();
					intent.putExtra("line_id", data_bean.id);
					intent.putExtra("where", 2);
					intent.setClass(PinTuanDetialsActivity.this, MoreXingqv.class);
				startActivity(intent);
					
				}
			}
		});
		bt_moreact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activitives!=null) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// The list is sent as a Serializable extra, so its items must be serializable.
					bundle.putSerializable("MoreAct",(Serializable)activitives);
					intent.putExtras(bundle);
					intent.setClass(PinTuanDetialsActivity.this,
							MoreActivity.class);
					startActivity(intent);

				}
			}
		});
		mg_xingqv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (love!=null) {
					// position indexes love directly, which works because adapter_xq is given the
					// same list in fillView.
					Love loc=love.get(position);
					String v_id=loc.user_id;
					Intent intent=new Intent(PinTuanDetialsActivity.this, OthersActivity.class);
					intent.putExtra("userId",v_id);
					startActivity(intent);
				}
			}
		});

		bt_kefu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
		   // Logged-out users get the login prompt; logged-in users connect to chat using the
		   // token and the profile JSON stored under "user_info".
		   if (!SPUtils.getBoolean(PinTuanDetialsActivity.this, SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
					String token=SPUtils.getString(PinTuanDetialsActivity.this, SPKey.TOKEN, "");
					user_id = SPUtils.getString(PinTuanDetialsActivity.this, SPKey.USER_ID, "");
					String useInfo = SPUtils.getString(PinTuanDetialsActivity.this, "user_info", "");
					Gson gson = new Gson();
					// Parses the cached profile so the name and avatar can be handed to the chat
					// user-info provider.
					UserBean bean = gson.fromJson(useInfo, UserBean.class);
					String myNick = bean.nickname;
					String myFace = bean.face;
					connect(true, token, user_id, myNick, myFace);
				}
			}
		});
		bt_fabu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			Intent intent=new Intent();
			intent.setClass(PinTuanDetialsActivity.this, PublishAct_activity.class);
			startActivity(intent);
			}
		});
		fl_navi_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sharing first asks the server for share content, with type_id "2" and the tour
				// id; the popup opens only when that reply succeeds.
				if (data_bean!=null) {
					HashMap<String, String> maps=new HashMap<String, String>();
					maps.put("type_id","2");
					maps.put("id", data_bean.id);
					loadData(maps, "share");
				}
			}
		});
           //感兴趣
		iv_ganxing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks the cached user_id, not the login flag, so an empty id always leads to
				// the login prompt.
				if ("".equals(user_id)) {
					gotoLogin();
				}else {
					if (line_id!=null&&!"".equals(line_id)) {
						// Sends a "mark interested" request when loveing is "0" and a "cancel"
						// request when it is "1"; the mark request also carries the cover, title
						// and mf_total.
						if ("0".equals(loveing)) {
							HashMap<String, String> ganXing = new HashMap<String,  String>();
							ganXing.put("user_id", user_id);
							ganXing.put("line_id", line_id);
							ganXing.put("cover", data_bean.cover);
							ganXing.put("title", data_bean.title);
							ganXing.put("mf_total", data_bean.mf_total);
							loadData(ganXing, "pintuan_commit_xingqv");
						} else if ("1".equals(loveing)) {
							HashMap<String, String> cannleXing = new HashMap<String,  String>();
							cannleXing.put("user_id", user_id);
							cannleXing.put("line_id", line_id);
							loadData(cannleXing, "pingtuan_cannle_xingqv");
						}
					}else {
						ToastUtil.showToast(PinTuanDetialsActivity.this, "没有线路");
					}
					
				}
			}
		});
		tv_chufa_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds the same summary and extras as the "register now" button, so both open
				// registration with identical data.
				studentTeam = new TravleTeam();
				studentTeam.id=data_bean.id;
				studentTeam.cover=data_bean.cover;
				studentTeam.mf_total=data_bean.mf_total;
				studentTeam.sales=data_bean.sales;
				studentTeam.score=data_bean.score;
				studentTeam.title=data_bean.title;
				Intent intent = new Intent();
				// Only the first departure group is passed; with no groups the "group" extra is
				// left out.
				if(group!=null&&group.size()>0){
					intent.putExtra("group", group.get(0));
				}
				intent.putExtra("student_line", studentTeam);
				intent.putExtra("cash_money", cash_money);
				intent.putExtra("type", "2");
				intent.setClass(PinTuanDetialsActivity.this, BaomingNowActivity.class);
				startActivity(intent);
			}
		});
		
		bt_baoming_now.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			 if (data_bean!=null) {
				 
				 studentTeam = new TravleTeam();
				 studentTeam.id=data_bean.id;
				 studentTeam.cover=data_bean.cover;
				 studentTeam.mf_total=data_bean.mf_total;
				 studentTeam.sales=data_bean.sales;
				 studentTeam.score=data_bean.score;
				 studentTeam.title=data_bean.title;
				 Intent intent=new Intent();
				 if(group!=null&&group.size()>0){
						intent.putExtra("group", group.get(0));
					}
				 intent.putExtra("student_line", studentTeam);
				 intent.putExtra("cash_money", cash_money);
				 intent.putExtra("type", "2");
				 intent.setClass(PinTuanDetialsActivity.this, BaomingNowActivity.class);
				 startActivity(intent);
			  }
			}
		});
		
		img_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		gvActivity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (activitivesAdapter != null) {
					Intent intent = new Intent();
					intent.putExtra("actId",
							activitivesAdapter.getItem(position).id);
					intent.setClass(PinTuanDetialsActivity.this,
							DetailsActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Opens a bottom popup of share targets; each target calls setPrefprm, which uses the
	 * ShareUtil made in onResponse, so this is only called after the share reply has arrived.
	 */
	protected void showShare() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.custom_board, null);
		contentView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, with outside touch enabled, tapping outside the
		// popup can dismiss it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		contentView.measure(0, 0);

		contentView.findViewById(R.id.wechat).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setPrefprm(SHARE_MEDIA.WEIXIN);
						popupWindow.dismiss();
					}

				});
		contentView.findViewById(R.id.wechat_circle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setPrefprm(SHARE_MEDIA.WEIXIN_CIRCLE);
						popupWindow.dismiss();
					}

				});
		contentView.findViewById(R.id.qzone).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setPrefprm(SHARE_MEDIA.QZONE);
						popupWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.siner).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setPrefprm(SHARE_MEDIA.QQ);
						popupWindow.dismiss();
					}
				});

		// The back key closes the popup and clears the field; it returns true so the activity does
		// not handle the same key press as well.
		contentView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					popupWindow = null;
					flag = true;
				}
				return flag;
			}
		});

	}

	/**
	 * Sends the share through the ShareUtil built from the server's share reply to the chosen
	 * platform.
	 */
	protected void setPrefprm(SHARE_MEDIA shareMedia) {
		share.performShare(shareMedia);
	}
	/**
	 * Shows a two-button dialog; only the confirm button closes it and opens the login screen.
	 */
	protected void gotoLogin() {
		String show="提示\n您还未登录,确定去登录吗?";
		DialogUtil.showForTwoButton(this, show, "取消",
				"确定", new View.OnClickListener() {
			public void onClick(View arg0) {

				DialogUtil.dismissDialog(10001);
				startActivity(new Intent(PinTuanDetialsActivity.this, LoginActivity.class));
			}
		});
	}

	/**
	 * Sends the request that matches the tag and shows a loading dialog; an unknown or null tag
	 * sends nothing and shows no dialog.
	 */
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			if ("pintuan_detials".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShopRequest.getPinZhiDetials(params, tag);
			} else if ("pingtuan_cannle_xingqv".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShopRequest.cannleXingqv(params, tag);
			}else if ("pintuan_commit_xingqv".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShopRequest.commitXingqv(params, tag);
			}else if ("share".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShareRequest.requestShare(params, tag);
			}
		}
	}

	/**
	 * Routes results by tag; a state of "0" means success for every tag. The loading dialog is
	 * closed only when bean is not null.
	 */
	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			DialogUtil.dismissLoadDialog();
			if ("pintuan_detials".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					try {
						// If the cast throws, data_bean keeps its earlier value, and that earlier
						// data is drawn again if it is not null.
						data_bean =(PinzhiTuanDetials) bean.obj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (data_bean!= null) {
						sl_data.setVisibility(View.VISIBLE);
						ll_buttom.setVisibility(View.VISIBLE);
						fillView(data_bean);
					}

				} else {
					ToastUtil.showToast(this, "没有数据啊");
				}
			} else if ("pingtuan_cannle_xingqv".equals(bean.tag)) {
				// A successful cancel sets loveing to "0" and then fetches the details again;
				// fillView then sets loveing and the icon from the new reply.
				if ("0".equals(bean.state)) {
					loveing="0";
					ToastUtil.showToast(this, "取消感兴趣成功");
					tv_whatgan.setText("感兴趣");
					maps_.clear();
					maps_.put("id", pinTuanMsg.id);
					if (!"".equals(user_id)) {
						maps_.put("user_id", user_id);
					}
					loadData(maps_, "pintuan_detials");
				} else {
					ToastUtil.showToast(this, "取消感兴趣失败");
				}

			} else if ("pintuan_commit_xingqv".equals(bean.tag)) {
				// Mirrors the cancel branch: it sets loveing to "1", changes the label, and
				// reloads the details so the interested-user list updates.
				if ("0".equals(bean.state)) {
					loveing="1";
					ToastUtil.showToast(this, "感兴趣成功");
					maps_.clear();
					maps_.put("id", pinTuanMsg.id);
					if (!"".equals(user_id)) {
						maps_.put("user_id", user_id);
					}
					tv_whatgan.setText("不感兴趣");
					loadData(maps_, "pintuan_detials");

				} else {
					ToastUtil.showToast(this, "感兴趣失败");
				}

			}else if ("share".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					ShareDescBean shareBean = (ShareDescBean) bean.obj;
					if (shareBean != null) {
						// The ShareUtil is built before showShare, because the popup's click
						// handlers call setPrefprm, which uses it.
						share = new ShareUtil(this, shareBean);
						showShare();
					}
				} else {
					ToastUtil.showToast(this, "分享失败,请稍后重试");
				}
			}

		}
	}

	
	
   /**
    * Copies one detail response into the views. It runs on the first load and after each interest
    * change, so every step here resets or replaces the earlier state instead of adding to it.
    */
   @SuppressLint("NewApi")
	private void fillView(PinzhiTuanDetials data_bean) {
	   String landetec_totla;
	   if (data_bean.mf_total==null) {
		   landetec_totla="0.00";
		}else {
			landetec_totla=data_bean. mf_total;
		}
	   // mf_total must parse as a double. For example, "2400" gives 2400 / 24 = 100 and shows
	   // "¥100.00"; a null value becomes "0.00" and shows "¥0.00".
	   DecimalFormat df = new DecimalFormat("0.00");
	   double get_double=Double.parseDouble(landetec_totla);
	   tv_price.setText("¥"+df.format(get_double/24));
		// Scrolling by zero leaves the scroll position unchanged.
		sl_data.smoothScrollBy(0, 0);

	 line_id=data_bean.id;
	 List<Phone> photos = data_bean.photo;
	  // The carousel is rebuilt only when photos are present; a null list leaves any earlier
	  // carousel in place.
	  if (photos != null) {
			initIndicator(photos);
		}
	 	String title=data_bean.title;
	  	tv_team_name.setText(title == null ? "" : title);
	  	String cash;
	  	if (data_bean.cash==null) {
	  		cash="0";
		}else {
			cash=data_bean.cash;
		}
	  	tv_jijin.setText("旅行基金:  本团可支持旅行基金最高额度为"+ cash+"元");
	  	// Keeps the same cash string used in the fund text, so registration gets the amount the
	  	// page shows.
	  	cash_money=cash;
	  	
	  	  // Joins every departure time with a trailing tab, so times x and y show as "x\ty\t";
	  	  // with no groups the date text keeps its earlier value.
	  	  if (data_bean.group!=null) {
	  		group=new ArrayList<Group>();
	  	      group.addAll(data_bean.group);
		  StringBuffer sb = new StringBuffer();
			for (int i = 0; i < group.size(); i++) {
				String departtime = group.get(i).departtime;
				sb.append(departtime + "\t");
			}
			tv_chufa_date.setText(sb.toString());
		}else {
			group=new ArrayList<Group>();
		}
		
		activitives.clear();
		if (data_bean.activity != null) {
			activitives.addAll(data_bean.activity);
		}
		// activitives is never null here, so only the empty case matters; then the grid is hidden
		// and the button is greyed out and disabled, which also disables the "more activities"
		// click.
		if (activitives==null||activitives.size()==0) {
			gvActivity.setVisibility(View.GONE);
			bt_moreact.setBackground(null);
			bt_moreact.setText("暂无活动");
			bt_moreact.setTextColor(Color.GRAY);
			bt_moreact.setEnabled(false);
		}else {
			activitivesAdapter=new ShopInnerActivitivesAdapter(this, activitives);
			gvActivity.setAdapter(activitivesAdapter);
			
		}
	 
		// Icon and label change only for "0" or "1"; any other value keeps the earlier ones.
		loveing=data_bean.userLove;
	   if ("0".equals(loveing)) {
		tv_whatgan.setText("感兴趣");	
		iv_ganxing.setImageDrawable(getResources().getDrawable(R.drawable.iv_frel_no));
	    }else if("1".equals(loveing)){
		tv_whatgan.setText("不感兴趣");	
		iv_ganxing.setImageDrawable(getResources().getDrawable(R.drawable.iv_frel_ok));
	   }
		love = data_bean.love;
		// With interested users the grid is shown and the button is enabled again, which undoes
		// the disabled state an earlier empty reply may have set.
		if (love!=null&&love.size()>0) {
			mg_xingqv.setAdapter(adapter_xq);
			adapter_xq.setDatas(love);	
			mg_xingqv.setVisibility(View.VISIBLE);
			bt_morexingqv.setText("更多感兴趣的人");
			bt_morexingqv.setEnabled(true);
		}else {
			mg_xingqv.setVisibility(View.GONE);
			bt_morexingqv.setBackground(null);
			bt_morexingqv.setText("暂无感兴趣的人");
			bt_morexingqv.setTextColor(Color.GRAY);
			bt_morexingqv.setEnabled(false);
		}
		String landetec_price;
		// Unlike the per-unit price above, this shows mf_total as sent, with "0" when it is null.
		if (data_bean. mf_total==null) {
			landetec_price="0";
		}else {
			landetec_price=data_bean. mf_total;
		}
		tv_landetec_price.setText("美番价:¥ "+landetec_price);
	
		if (data_bean.artist_avatar != null) {
	    loader.displayImage(data_bean.artist_avatar, iv_daren_head, options,helper.getLister(iv_daren_head));
		}
		tv_daren_name.setText(data_bean.artist_name!=null?data_bean.artist_name:"");
		tv_school.setText(data_bean.artist_school!=null?data_bean.artist_school:"");
		tv_desc.setText(data_bean.artist_desc!=null?data_bean.artist_desc:"");
		
		String xingcheng =data_bean.t_trip;
		// Only the itinerary is wrapped in a page whose style caps image width at 95%; the other
		// sections load their unescaped HTML unchanged. A null base URL means relative links in
		// the HTML are not resolved against any site.
		if (xingcheng != null) {
			// Rich-text fields arrive HTML-escaped and are unescaped before rendering, e.g.
			// "&lt;p&gt;" becomes "<p>".
			String str=StringEscapeUtils.unescapeHtml(xingcheng);
			String head = "<html><head><style>img {width:95%}</style></head><body>";
			final String foot = "</body>";
			String data = head + str + foot;
			wb_ingchneg.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
		}
		String feiyong_str =data_bean.t_fee;
		// A null section leaves its web view with whatever it showed before.
		if (feiyong_str != null) {
			String str_feiyong=StringEscapeUtils.unescapeHtml(feiyong_str);
			wb_feiyong.loadDataWithBaseURL(null,str_feiyong.toString(), "text/html", "utf-8",null);
		}
		String yuding_str =data_bean.t_notice;
		if (yuding_str != null) {
			String str_yuding=StringEscapeUtils.unescapeHtml(yuding_str);
			wb_yuding.loadDataWithBaseURL(null,str_yuding.toString(), "text/html", "utf-8",null);
		} 
		
		String daoyou_str =data_bean.t_daoyou;
		if (daoyou_str != null) {
			String str_daoyou=StringEscapeUtils.unescapeHtml(daoyou_str);
			wb_daoyou.loadDataWithBaseURL(null,str_daoyou.toString(), "text/html", "utf-8",null);
		} 
		String buchong_str =data_bean.t_message;
		if (buchong_str != null) {
			String str_daoyou=StringEscapeUtils.unescapeHtml(buchong_str);
			wb_buchong.loadDataWithBaseURL(null,str_daoyou.toString(), "text/html", "utf-8",null);
		} 
		
		
		List<Comment> comments=data_bean.comment;
		// The count shown is the size of the returned list, for example 3 comments show "3"; a
		// null list leaves the earlier count and rows.
		if (comments!=null) {
			tv_comment_num.setText(comments.size()+"");
			comments_adapter.setDatas(comments);
			
		}
	}

	/**
	 * Replaces the photo carousel: it stops and removes the old one first so repeated refreshes do
	 * not stack pagers, then adds a pager that auto-scrolls every 3 seconds. Any exception is
	 * swallowed, which can leave the carousel missing.
	 */
	private void initIndicator(List<Phone> photos) {
		try {
			if (mGallayView != null) {
				if (mGallayViewPage != null) {
					mGallayViewPage.stopAutoScroll();
				}
				container.removeView(mGallayView);
			}
			mGallayView = LayoutInflater.from(this).inflate(R.layout.view_gallery, null);
			mGallayViewPage = (AutoScrollViewPager) mGallayView
					.findViewById(R.id.id_content_viewpage);
			mGallayViewPage.setInterval(3 * 1000); // 滚动间隔
			mGallayViewPage.setScrollDurationFactor(3d); // 滚动速度
			mGallayIndicator = (CirclePageIndicator) mGallayView
					.findViewById(R.id.id_content_viewpage_indicator);
			mGalleryAdapter = new CarouselAdapter(this, photos);
			mGallayViewPage.setAdapter(mGalleryAdapter);
			mGallayIndicator.setViewPager(mGallayViewPage);
			mGalleryAdapter.notifyDataSetChanged();
			mGallayIndicator.notifyDataSetChanged();
			mGallayViewPage.startAutoScroll();

			container.addView(mGallayView);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
		user_id = SPUtils.getString(this, SPKey.USER_ID, "");
	}

	
	/**
	 * Connects to the RongIM service with the stored token, and on success registers a user-info
	 * provider and opens a conversation. The only caller passes isKefu as true, so the
	 * public-service branch is the one taken.
	 */
	private void connect(final boolean isKefu, String token, final String user_id,
			final String name, final String face) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				ToastUtil.showToast(PinTuanDetialsActivity.this, "启动失败，请重新登陆");
			}

			@Override
			public void onSuccess(String userid) {
				ToastUtil.showToast(PinTuanDetialsActivity.this, "连接成功");
				RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
					// Only the user id passed to connect gets the name and avatar passed with it.
					@Override
					public UserInfo getUserInfo(String userId) {
						if (user_id.equals(userId)) {
							return new UserInfo(user_id, name, Uri.parse(face));
						}
						return null;
					}
				}, true);
				// Both the public-service and the private chat get camera and image input
				// extensions.
				InputProvider.ExtendProvider[] ep = {new CameraInputProvider(RongContext.getInstance()),new ImageInputProvider (RongContext.getInstance())};
				if (isKefu) {	
					RongIM.resetInputExtensionProvider(Conversation.ConversationType.APP_PUBLIC_SERVICE, ep);
					RongIM.getInstance().startConversation(PinTuanDetialsActivity.this, Conversation.ConversationType.APP_PUBLIC_SERVICE, "YOUR_KEFU_SERVICE_ID", "在线客服");
				} else {
					RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, ep);
					if (RongIM.getInstance() != null) {
						RongIM.getInstance().startPrivateChat(PinTuanDetialsActivity.this, user_id, name);
					} 
				   }

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				ToastUtil.showToast(PinTuanDetialsActivity.this, "初始化失败");
			}
		});

	}


	/**
	 * Each check box controls one web view by id; ids not listed here are ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.text_jingdian:
			setVisibility(isChecked, wb_ingchneg);
			break;
		case R.id.cb_feiyong:
			setVisibility(isChecked, wb_feiyong);
			break;
		case R.id.cb_yuding:
			setVisibility(isChecked, wb_yuding);
			break;
		case R.id.cb_daoyou:
			setVisibility(isChecked, wb_daoyou);
			break;
		case R.id.cb_buchong:
			setVisibility(isChecked, wb_buchong);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides all five web views first, so at most one section is visible; checking a box shows its
	 * view, and unchecking it leaves all of them hidden.
	 */
	private void setVisibility(boolean isChecked,
			WebView webView) {
		for(int i=0;i<webList.size();i++){
			webList.get(i).setVisibility(View.GONE);
		}
		if (isChecked) {
			webView.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.GONE);
		}
	}

}
