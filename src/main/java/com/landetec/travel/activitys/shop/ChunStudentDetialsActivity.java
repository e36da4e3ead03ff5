/*
 * Shows one group-tour product, passed in by the intent, and loads its details from the server.
 * The reply fills a photo carousel, prices, departure dates, activities, interested users, the
 * organizer's profile, five HTML sections and comments. Requests go out through loadData under a
 * string tag, and onResponse dispatches each reply by that same tag. The interest toggle reloads
 * the details after success, and the share request opens the share popup. Sign-up, the chat with
 * customer service and the interest toggle first check the stored login state, and otherwise offer
 * a login dialog.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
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
import com.google.gson.JsonSyntaxException;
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
import com.landetec.travel.bean.ShareDescBean;
import com.landetec.travel.bean.StudentTeamDetials;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.public_.ShareRequest;
import com.landetec.travel.request.shop.ShopRequest;
import com.landetec.travel.utils.ShareUtil;
import com.landetec.travel.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.viewpagerindicator.CirclePageIndicator;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

@SuppressLint("InflateParams") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChunStudentDetialsActivity extends BaseActivity implements IHttpCall,
		OnCheckedChangeListener {

	/**
	 * Used only in onActivityResult, to hand share-login results back to the Umeng SSO handler
	 * that matches the request code.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	/**
	 * Read from the "student_team" extra in onCreateView and must be present, because finView
	 * reads its id without a null check. Its id keys the detail and share requests, and the whole
	 * object is forwarded to the sign-up screen.
	 */
	private TravleTuan.TravleTeam studentTeam;
    /**
     * Created only when fillView finds at least one activity, so the grid's click handler checks
     * it for null first.
     */
    private ShopInnerActivitivesAdapter activitivesAdapter;//拼团下活动的adapter
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private FrameLayout fl_navi_right;
	private View img_left;
	private View right_view;
	private ImageView iv_right;

	private List<TravleTuan.TravleTeam> listData;
	private View title_bar;
	private ScrollView sl_data;
	private LinearLayout ll_buttom;
	private AutoScrollViewPager mGallayViewPage;
	// 图片轮播
	private View mGallayView;
	private CirclePageIndicator mGallayIndicator;
	private CarouselAdapter mGalleryAdapter;

	private RelativeLayout container;
	private TextView tv_team_name;
	private TextView tv_price;
	private TextView tv_landetec_price;
	private TextView tv_jijin;
	private TextView tv_chufa_date;
	private LinearLayout ll_ganxing;
	private ImageView iv_ganxing;
	private ImageView iv_daren_head;
	private TextView tv_daren_name;
	private TextView tv_school;
	private TextView tv_desc;
	private WebView wb_ingchneg;
	private ListViewForScrollView ls_comment;
	private TextView tv_comment_num;
	private Button bt_fabu;
	private Button bt_kefu;
	private Button bt_baoming_now;

    private MyGridView gvActivity;
    private MyGridView mg_xingqv;
	private CommentsAdapter comments_adapter;
	private XingQvAdapter adapter_xq;

	/**
	 * Shared image-loader helper. It supplies the display options and the load listener used for
	 * the organizer avatar.
	 */
	ImagerLoaderHelper helper;
	private DisplayImageOptions options;

	/**
	 * An empty string means no stored user. In that case the detail request omits user_id, and the
	 * interest handler shows the login dialog. Several click handlers read it again from
	 * preferences so that a login made after the page loaded is picked up.
	 */
	private String user_id;

	private TextView tv_lookmore;//查看更多评论
	private Button bt_moreact;
	private Button bt_morexingqv;

	private PopupWindow popupWindow;
	ImageLoader loader=ImageLoader.getInstance();

	private CheckBox text_jingdian;
	private CheckBox cb_feiyong;
	private CheckBox cb_yuding;
	private CheckBox cb_daoyou;
	private CheckBox cb_buchong;
	private WebView wb_feiyong;
	private WebView wb_yuding;
	private WebView wb_daoyou;
	private WebView wb_buchong;
	private int jingdian,feiyong=1,yuding=1,daoyou=1,buchong=1;
	/**
	 * Set by fillView to the fund limit text, or "0" when the server sends none, and forwarded to
	 * the sign-up screen.
	 */
	private String cash_money;
	/**
	 * Set by fillView to a fresh copy of the server's groups, or to an empty list. Sign-up passes
	 * only its first element.
	 */
	private List<Group> group;
	/**
	 * Interest state: "0" means not interested and "1" means interested. Any other value,
	 * including null from the server, makes the interest icon click do nothing.
	 */
	private String loveing="";
	/**
	 * Stays empty until fillView runs, so an interest click before the details arrive only shows a
	 * toast.
	 */
	private String line_id="";
	private TextView tv_whatgan;
	/**
	 * Filled in finView in a fixed order: trip, fee, booking, guide, extra. setVisibility walks
	 * this list to hide every section.
	 */
	private List<WebView> webList=new ArrayList<WebView>();

	/**
	 * Null until the first successful detail reply. The "more" handlers check it, and the interest
	 * handler reads cover, title and total from it.
	 */
	private StudentTeamDetials data_bean;

	/**
	 * A single list object that is never reassigned. fillView clears and refills it, and the "more
	 * activities" button sends it as a Serializable.
	 */
	private List<Activitives> activitives=new ArrayList<Activitives>(); //活动列表
	private List<Love> love;//兴趣的人
	/**
	 * Parameters for the detail request. They are rebuilt before each reload so that the current
	 * user_id is attached.
	 */
	private HashMap<String, String> maps_;
	/**
	 * Built only when a share reply succeeds, just before showShare, so the popup's buttons can
	 * rely on it.
	 */
	ShareUtil share ;
	public static final String DESCRIPTOR = "com.umeng.share";

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Read before inflating the view so the later setup steps can use studentTeam.
		studentTeam = (TravleTuan.TravleTeam) getIntent().getSerializableExtra("student_team");
		return inflater.inflate(
				R.layout.activity_chunstudent_detials, null);
	}

	/**
	 * Hides all five sections, then shows the given one only when flag is true, so at most one
	 * section is visible. For example, unchecking the fee box hides every section.
	 */
	private void setVisibility(boolean flag, WebView visibilityView){
		for (int i = 0; i < webList.size(); i++) {
			webList.get(i).setVisibility(View.GONE);
		}
		if (flag) {
			visibilityView.setVisibility(View.VISIBLE);
		}else{
			visibilityView.setVisibility(View.GONE);
		}
	};



	@Override
	protected void finView() {
		helper=ImagerLoaderHelper.getInstance();
		options = helper.getOptions();
		text_jingdian=(CheckBox)findViewById(R.id.text_jingdian);
		cb_feiyong=(CheckBox) findViewById(R.id.cb_feiyong);
		cb_yuding=(CheckBox) findViewById(R.id.cb_yuding);
		cb_daoyou=(CheckBox) findViewById(R.id.cb_daoyou);
		cb_buchong=(CheckBox) findViewById(R.id.cb_buchong);
		tv_lookmore=(TextView) findViewById(R.id.tv_lookmore);
		// All five boxes call this activity's onCheckedChanged, which maps the box's id to its
		// WebView.
		cb_yuding.setOnCheckedChangeListener(this);
		cb_buchong.setOnCheckedChangeListener(this);
		cb_daoyou.setOnCheckedChangeListener(this);
		text_jingdian.setOnCheckedChangeListener(this);
		cb_feiyong.setOnCheckedChangeListener(this);
		// 标题栏
		title_bar = findViewById(R.id.ic_activity);
		// 标题栏左部
		fl_navi_left = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_left);
		// 标题栏中部
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		fl_navi_right = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_right);
		sl_data=(ScrollView)findViewById(R.id.sl_data);
		ll_buttom=(LinearLayout)findViewById(R.id.ll_buttom);
		tv_whatgan=(TextView)findViewById(R.id.tv_whatgan);//感兴趣没有兴趣映射
		container = ((RelativeLayout) findViewById(R.id.ll_container));
		tv_team_name=(TextView)findViewById(R.id.tv_team_name);
		tv_price=(TextView)findViewById(R.id.tv_price);
		tv_landetec_price=(TextView)findViewById(R.id.tv_landetec_price);
		tv_jijin=(TextView)findViewById(R.id.tv_jijin);
		tv_chufa_date=(TextView)findViewById(R.id.tv_chufa_date);
		ll_ganxing=(LinearLayout)findViewById(R.id.ll_ganxing);
		iv_ganxing=(ImageView)findViewById(R.id.iv_ganxing);
		mg_xingqv=(MyGridView)findViewById(R.id.mg_xingqv);
		adapter_xq=new XingQvAdapter(this);
		iv_daren_head=(ImageView)findViewById(R.id.iv_daren_head);
		tv_daren_name=(TextView)findViewById(R.id.tv_daren_name);
		tv_school=(TextView)findViewById(R.id.tv_school);
		tv_desc=(TextView)findViewById(R.id.tv_desc);
		wb_ingchneg=(WebView)findViewById(R.id.wb_ingchneg);
		wb_feiyong=(WebView)findViewById(R.id.wb_feiyong);
		wb_yuding=(WebView)findViewById(R.id.wb_yuding);
		wb_daoyou=(WebView)findViewById(R.id.wb_daoyou);
		wb_buchong=(WebView)findViewById(R.id.wb_buchong);
		// Every WebView must be added here; a section left out of this list would not be hidden
		// when another section is shown.
		webList.add(wb_ingchneg);
		webList.add(wb_feiyong);
		webList.add(wb_yuding);
		webList.add(wb_daoyou);
		webList.add(wb_buchong);
		ls_comment=(ListViewForScrollView)findViewById(R.id.ls_comment);
		tv_comment_num=(TextView)findViewById(R.id.tv_comment_num);
		comments_adapter=new CommentsAdapter(this);
		ls_comment.setAdapter(comments_adapter);
		bt_fabu=(Button)findViewById(R.id.bt_fabu);
		bt_kefu=(Button)findViewById(R.id.bt_kefu);
		bt_baoming_now=(Button)findViewById(R.id.bt_baoming_now);



		gvActivity = (MyGridView)findViewById(R.id.gv_activitives);
		bt_moreact=(Button)findViewById(R.id.bt_moreact);
		bt_morexingqv=(Button)findViewById(R.id.bt_morexingqv);
		// Read once here so the first detail request can include the user's id.
		user_id = SPUtils.getString(ChunStudentDetialsActivity.this,
				SPKey.USER_ID, "");

		maps_=new HashMap<String, String>();
		maps_.put("id",studentTeam.id);
		if(!"".equals(user_id)){
			maps_.put("user_id",user_id);
		}
		// The first detail request. Its reply arrives in onResponse under the tag
		// "studentteam_detials".
		loadData(maps_, "studentteam_detials");
	}

	@Override
	protected void setTitleMsg() {// 导航栏内容
		// 标题栏左部内容
		img_left = View.inflate(this, R.layout.title_left_img, null);
		// Depends on finView having already found fl_navi_left and fl_navi_right.
		fl_navi_left.addView(img_left);
		// 标题栏中部内容
		fl_navi_mid.setText("产品详情");
		// 标题栏最右侧

		right_view = View.inflate(this, R.layout.title_right, null);
		iv_right=(ImageView)right_view.findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.ic_share);
		fl_navi_right.addView(right_view);
	}

	@Override
	protected void setListener() {
		tv_lookmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until the details have loaded, since the product id comes from
				// data_bean.
				if(data_bean!=null){
					Intent intent=new Intent();
					intent.putExtra("line_id",data_bean.id);
					intent.putExtra("where", 1);
					intent.setClass(ChunStudentDetialsActivity.this,MorePinglun.class);
					startActivity(intent);
				}
			}
		});
		mg_xingqv.setOnItemClickListener(new OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// love and the grid's adapter data both come from the same list in fillView, so
				// position indexes the tapped user.
				if(love!=null){
					Love loc=love.get(position);
					String v_id = loc.user_id;
					Intent intent=new Intent(ChunStudentDetialsActivity.this,OthersActivity.class);
					intent.putExtra("userId", v_id);
					startActivity(intent);
				}
			}
		});




		bt_morexingqv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(data_bean!=null){
					Intent intent=new Intent();
					intent.putExtra("line_id",data_bean.id);
					intent.putExtra("where", 1);
					intent.setClass(ChunStudentDetialsActivity.this,MoreXingqv.class);
					startActivity(intent);
				}
			}
		});
		bt_moreact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is never reassigned, so this check passes. When the list is empty,
				// fillView disables this button instead.
				if(activitives!=null){
					Intent intent=new Intent();
					Bundle bundle =new Bundle();
					bundle.putSerializable("MoreAct", (Serializable)activitives);
					intent.putExtras(bundle);
					intent.setClass(ChunStudentDetialsActivity.this,MoreActivity.class);
					startActivity(intent);
				}
			}
		});
		fl_navi_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A local map that shadows the field, so the stored detail parameters are left
				// untouched. The reply is handled under "share".
				HashMap<String, String> maps_=new HashMap<String, String>();
				maps_.put("type_id","1");
				maps_.put("id",studentTeam.id);
				loadData(maps_, "share");
			}
		});

		// 常规感兴趣点击响应事件
		iv_ganxing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the id again so a login made after the page opened counts.
				user_id = SPUtils.getString(ChunStudentDetialsActivity.this,
						SPKey.USER_ID, "");
				if ("".equals(user_id)) {
					gotoLogin();
				} else {
					if (line_id != null && !"".equals(line_id)) {
						// data_bean is set here, because line_id is only filled by fillView from
						// the same reply. Toggling starts commit or cancel, depending on the
						// current state.
						if ("0".equals(loveing)) {
							// 提交感兴趣
							HashMap<String, String> ganXing = new HashMap<String, String>();
							ganXing.put("user_id", user_id);
							ganXing.put("line_id", line_id);
							ganXing.put("cover", data_bean.cover);
							ganXing.put("title", data_bean.title);
							ganXing.put("mf_total",	data_bean.mf_total);
							loadData(ganXing, "commit_xingqv");
						} else if ("1".equals(loveing)) {
							// 取消感兴趣
							HashMap<String, String> cannleXing = new HashMap<String, String>();
							cannleXing.put("user_id", user_id);
							cannleXing.put("line_id", line_id);
							loadData(cannleXing, "cannle_xingqv");
						}
					} else {
						ToastUtil.showToast(ChunStudentDetialsActivity.this,
								"没有线路");
					}
				}

			}
		});
		// Does the same as the sign-up button below: it opens the sign-up screen with the first
		// group, the product and the fund limit.
		tv_chufa_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SPUtils.getBoolean(ChunStudentDetialsActivity.this,
						SPKey.IS_LOGIN, false)) {
					gotoLogin();
					return;
				} else {
					Intent intent = new Intent();
					// When there are no groups, the "group" extra is simply left out.
					if(group!=null&&group.size()>0){//做非空判断
						intent.putExtra("group", group.get(0));
					}
					intent.putExtra("student_line", studentTeam);
					intent.putExtra("cash_money", cash_money);
					intent.putExtra("type", "1");
					intent.setClass(ChunStudentDetialsActivity.this,
							BaomingNowActivity.class);
					startActivity(intent);
				}

			}
		});
		bt_baoming_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SPUtils.getBoolean(ChunStudentDetialsActivity.this,
						SPKey.IS_LOGIN, false)) {
					gotoLogin();
					return;
				} else {
					Intent intent = new Intent();
					if(group!=null&&group.size()>0){//做非空判断
						intent.putExtra("group", group.get(0));
					}
					intent.putExtra("student_line", studentTeam);
					intent.putExtra("cash_money", cash_money);
					intent.putExtra("type", "1");
					intent.setClass(ChunStudentDetialsActivity.this,
							BaomingNowActivity.class);
					startActivity(intent);
				}

			}
		});
		bt_fabu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChunStudentDetialsActivity.this,
						PublishAct_activity.class);
				startActivity(intent);
			}
		});
		// 返回键监听器
		fl_navi_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 客服
				bt_kefu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!SPUtils.getBoolean(ChunStudentDetialsActivity.this,
								SPKey.IS_LOGIN, false)) {
							gotoLogin();
							return;
						} else {
							// Malformed stored user JSON is caught and logged, and no chat is
							// started.
							try {
								String token = SPUtils.getString(
										ChunStudentDetialsActivity.this,
										SPKey.TOKEN, "");
								user_id = SPUtils
										.getString(ChunStudentDetialsActivity.this,
												SPKey.USER_ID, "");
								String useInfo = SPUtils.getString(
										ChunStudentDetialsActivity.this,
										"user_info", "");

								Gson gson = new Gson();
								UserBean bean = gson.fromJson(useInfo,
										UserBean.class);

								String myNick = bean.nickname;
								String myFace = bean.face;

								// Passing true makes connect open the customer-service
								// conversation once the connection succeeds.
								connect(true,token,user_id,myNick,myFace);

							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}

					}
				});
		/*产品下活动点击监听*/
        gvActivity.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null!=activitivesAdapter) {
                    Intent intent = new Intent();
                    // The adapter holds the same activitives list, so position picks the tapped
                    // activity's id for the detail screen.
                    intent.putExtra("actId", activitivesAdapter.getItem(position).id);
                    intent.setClass(ChunStudentDetialsActivity.this, DetailsActivity.class);
                    startActivity(intent);
                }
            }
        });

	}

	@SuppressLint("InflateParams")
	protected void showShare() {
		// Builds a bottom popup with one button per share target. Each button shares through share
		// and then closes the popup.
		View contentView = LayoutInflater.from(this).inflate(R.layout.custom_board,null);
		contentView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentView ,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);

		// Together with the background drawable on the next line, this lets a tap outside the
		// popup dismiss it, as PopupWindow needs.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the root view v_chunxueshengtuan and placed at the bottom of the window with
		// no offset.
		popupWindow.showAtLocation((View) findViewById(R.id.v_chunxueshengtuan),Gravity.BOTTOM, 0,0);
		contentView.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
		contentView.findViewById(R.id.wechat).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setPrefprm(SHARE_MEDIA.WEIXIN );
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.wechat_circle).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setPrefprm(SHARE_MEDIA.WEIXIN_CIRCLE );
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.qzone).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setPrefprm(SHARE_MEDIA.QZONE );
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.siner).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setPrefprm(SHARE_MEDIA.QQ );
				popupWindow.dismiss();
			}
		});

		// The back key closes the popup and clears the field; other keys pass through.
		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					popupWindow = null;
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * share is non-null here, because this is only reached from buttons in the popup that
	 * showShare opens after share was created.
	 */
	protected void setPrefprm(SHARE_MEDIA shareMedia) {
		share.performShare(shareMedia);
	}


	/**
	 * Connects to Rong IM with the stored token and reports the outcome in a toast. An invalid
	 * token and other errors only show a message.
	 */
	private void connect(final boolean isKefu, String token, final String user_id, String name, String face) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				ToastUtil.showToast(ChunStudentDetialsActivity.this, "启动失败，请重新登陆");
			}

			@Override
			public void onSuccess(String userid) {
				ToastUtil.showToast(ChunStudentDetialsActivity.this, "连接成功");
				if(isKefu){
					try {

						// Opens a public-service conversation with a fixed service id; any
						// exception here is logged and swallowed.
						RongIM.getInstance().startConversation(ChunStudentDetialsActivity.this, Conversation.ConversationType.APP_PUBLIC_SERVICE, "KEFU145407275654259", "在线客服");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {

				ToastUtil.showToast(ChunStudentDetialsActivity.this,"初始化失败");

			}
		});
	}



	/** 未登录提示 */
	private void gotoLogin() {
		// Shows a two-button dialog. The confirm button closes dialog 10001 and opens the login
		// screen.
		String title = "提示" + "\n" + "您还未登录,确定去登录吗?";
		DialogUtil.showForTwoButton(ChunStudentDetialsActivity.this, title,
				"取消", "确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.dismissDialog(10001);
						startActivity(new Intent(ChunStudentDetialsActivity.this,
								LoginActivity.class));
					}
				});
	}

	@Override
	protected void loadData(HashMap<String, String> params,  String tag) {
		if (tag != null) {
			if ("studentteam_detials".equals(tag)) {
				DialogUtil.showLoadDialog(this);
				ShopRequest.getStudentDetials(params, tag);
			}
			else if("cannle_xingqv".equals(tag)){
				DialogUtil.showLoadDialog(this);
				ShopRequest.cannleXingqv(params, tag);
			}else if("commit_xingqv".equals(tag)){
				DialogUtil.showLoadDialog(this);
				ShopRequest.commitXingqv(params, tag);
			}else if("share".equals(tag)){
				DialogUtil.showLoadDialog(this);
				ShareRequest.requestShare(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The loading dialog is dismissed for any non-null reply, before checking the tag, so
		// replies with other tags still dismiss it.
		if (bean != null) {
			DialogUtil.dismissLoadDialog();
			if ("studentteam_detials".equals(bean.tag)) {
				// In this method, state "0" means success; any other state only shows a toast.
				if ("0".equals(bean.state)) {
					data_bean = (StudentTeamDetials) bean.obj;
					if (data_bean!=null) {
						// The scroll area and the bottom bar become visible only once real data
						// has arrived.
						sl_data.setVisibility(View.VISIBLE);
						ll_buttom.setVisibility(View.VISIBLE);
						fillView(data_bean);
					}else{
						ToastUtil.showToast(this, "没有数据");
					}
				}else{
					ToastUtil.showToast(this, "没有数据");
				}
			}else if("cannle_xingqv".equals(bean.tag)){
				if ("0".equals(bean.state)) {
					// The icon and label flip at once. The reload that follows then sets loveing
					// again from the server's userLove.
					loveing="0";
					iv_ganxing.setImageDrawable(getResources().getDrawable(R.drawable.iv_frel_no));
					ToastUtil.showToast(ChunStudentDetialsActivity.this, "取消感兴趣成功");
					tv_whatgan.setText("感兴趣");
					// Rebuilt with the current user_id so the reload shows the updated interested
					// list.
					maps_=new HashMap<String, String>();
					maps_.clear();
					maps_.put("id",studentTeam.id);
					if(!"".equals(user_id)){
						maps_.put("user_id",user_id);
					}
					loadData(maps_, "studentteam_detials");
				}else{
					ToastUtil.showToast(ChunStudentDetialsActivity.this, "取消感兴趣失败");
				}
			}else if("commit_xingqv".equals(bean.tag)){
				if ("0".equals(bean.state)) {
					loveing="1";
					iv_ganxing.setImageDrawable(getResources().getDrawable(R.drawable.iv_frel_ok));
					ToastUtil.showToast(ChunStudentDetialsActivity.this, "感兴趣成功");
					tv_whatgan.setText("不感兴趣");
					maps_=new HashMap<String, String>();
					maps_.clear();
					maps_.put("id",studentTeam.id);
					if(!"".equals(user_id)){
						maps_.put("user_id",user_id);
					}
					loadData(maps_, "studentteam_detials");
				}else{
					ToastUtil.showToast(ChunStudentDetialsActivity.this, "感兴趣失败");
				}
			}else if("share".equals(bean.tag)){
				if("0".equals(bean.state)){
					// The popup opens only when the reply carries a share description; a null
					// object shows nothing.
					ShareDescBean shareBean=(ShareDescBean)bean.obj;
					if(shareBean!=null){
						share=new ShareUtil(ChunStudentDetialsActivity.this, shareBean);
						showShare();
					}
				}else{
					ToastUtil.showToast(ChunStudentDetialsActivity.this, "分享失败,请稍后重试");
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void fillView(StudentTeamDetials data_bean1) {
		 //美番总价部分
		String landetec_totla=null;
		// A null total becomes "0.00", so the parse below has a number to read.
		if(data_bean1.mf_total==null){
			landetec_totla="0.00";
		}else{
			landetec_totla=data_bean1.mf_total;
		}

		DecimalFormat   df   =new   DecimalFormat("0.00");
		double get_double=Double.parseDouble(landetec_totla);
		// The total is divided by 24 and formatted to two decimals. For example, "240.5" gives
		// 10.0208…, which is shown as "¥10.02".
		tv_price.setText("¥"+ df.format(get_double/24));
		sl_data.smoothScrollBy(0, 0);
		//线路id
		line_id=data_bean1.id;
		//图片轮播部分
		List<Phone> photos = data_bean1.photo;
		// When photos is null, the previous gallery stays in place.
		if (photos!=null) {
			//图片部分数据加载
			initIndicator(photos);
		}
		tv_team_name.setText(data_bean1.title==null?"":data_bean1.title);//名称部分

		String cash=null;
		if(data_bean1.cash==null){
			cash="0";
		}else{
			cash=data_bean1.cash;
		}
		// A missing cash value is shown and stored as "0".
		tv_jijin.setText("旅行基金:  本团可支持旅行基金最高额度为"+cash+"元");//基金部分
		cash_money=cash;
		// 出发日期
		if(data_bean1.group!=null){
			// Joins every departure time, each followed by a tab; for example, two groups give
			// "a\tb\t". Without groups, the date text is left unchanged.
			group =new ArrayList<Group>();
			group.addAll(data_bean1.group);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < group.size(); i++) {
				String departtime=group.get(i).departtime;
				sb.append(departtime+"\t");
			}
			tv_chufa_date.setText(sb.toString());
		}else{
			group =new ArrayList<Group>();
		}
		/*活动部分*/
        activitives.clear();
        // The list is cleared first, so a reload never repeats old activities.
        if (data_bean1.activity != null) {
            activitives.addAll(data_bean1.activity);
        }
        // Once disabled for an empty list, the button stays disabled on later reloads, because
        // nothing here enables it again.
        if (activitives==null||activitives.size()==0) {//没有数据
            gvActivity.setVisibility(View.GONE);
            bt_moreact.setBackground(null);
            bt_moreact.setText("暂无活动");
            bt_moreact.setTextColor(Color.GRAY);
            bt_moreact.setEnabled(false);
        } else {
            activitivesAdapter = new ShopInnerActivitivesAdapter(ChunStudentDetialsActivity.this,
                    activitives);
            gvActivity.setAdapter(activitivesAdapter);
        }
		// 感兴趣映射
		loveing=data_bean1.userLove;
		// Any value other than "0" or "1" leaves the icon as it was.
		if("0".equals(loveing)){
			iv_ganxing.setImageDrawable(getResources().getDrawable(R.drawable.iv_frel_no));
		}else if ("1".equals(loveing)) {
			iv_ganxing.setImageDrawable(getResources().getDrawable(R.drawable.iv_frel_ok));
		}
		/*感兴趣的人部分*/
		love = data_bean1.love;
		// The empty branch hides the grid and disables the button; the other branch shows them again.
		if(love!=null&&love.size()>0){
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
		String  landetec_price=null;
		// Unlike the per-share price above, this shows the raw total text, unformatted, with "0"
		// when it is missing.
		if(data_bean1.mf_total==null){
			landetec_price="0";
		}else{
			landetec_price=data_bean1.mf_total;
		}

		tv_landetec_price.setText("美番价:"+ "¥ "+landetec_price);

		// The avatar is loaded only when a URL is present; otherwise the view keeps its current
		// image.
		if(data_bean1.artist_avatar!=null){
			loader.displayImage(data_bean1.artist_avatar,iv_daren_head,options,helper.getLister(iv_daren_head));
		}
		// 名称
		tv_daren_name.setText(data_bean1.artist_name!=null?data_bean1.artist_name:"");
		// 学校
		tv_school.setText(data_bean1.artist_school!=null?data_bean1.artist_school:"");
		// 简介
		tv_desc.setText(data_bean1.artist_desc!=null?data_bean1.artist_desc:"");

		String xingcheng =data_bean1.t_trip;
		if(xingcheng!=null){
			// Turns HTML entities back into markup, then wraps it with a style that scales images
			// to 95% width before loading it.
			String s=StringEscapeUtils.unescapeHtml(xingcheng);
			String head = "<html><head><style>img {width:95%}</style></head><body>";
			String foot = "</body>";
			String html = head + s + foot;
			wb_ingchneg.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}

		String feiyong_str=data_bean1.t_fee;
		if(feiyong_str!=null){
			String str_feiyong=StringEscapeUtils.unescapeHtml(feiyong_str);
			// The other four sections load the unescaped markup as is, without the image-width
			// wrapper.
			wb_feiyong.loadDataWithBaseURL(null, str_feiyong.toString(), "text/html", "utf-8", null);
		}

		String yuding_str=data_bean1.t_notice;
		if(yuding_str!=null){
			String str_yuding=StringEscapeUtils.unescapeHtml(yuding_str);
			wb_yuding.loadDataWithBaseURL(null, str_yuding.toString(), "text/html", "utf-8", null);
		}

		String daoyou_str=data_bean1.t_daoyou;
		if(daoyou_str!=null){
			String str_daoyou=StringEscapeUtils.unescapeHtml(daoyou_str);
			wb_daoyou.loadDataWithBaseURL(null, str_daoyou.toString(), "text/html", "utf-8", null);
		}
		String buchong_str=data_bean1.t_message;
		if(buchong_str!=null){
			String str_daoyou=StringEscapeUtils.unescapeHtml(buchong_str);
			wb_buchong.loadDataWithBaseURL(null, str_daoyou.toString(), "text/html", "utf-8", null);
		}

		/*评论部分*/
		List<Comment> comments =data_bean1.comment;
		// Shows the count of comments that came in the reply and hands them to the list adapter.
		if(comments!=null){
			tv_comment_num.setText(comments.size() + "");
			comments_adapter.setDatas(comments);
		}

	}

	/**
	 * Each call replaces the gallery in container with a new one. fillView, and so this method,
	 * runs again after every successful interest toggle.
	 */
	private void initIndicator(List<Phone> photos) {
		// Any exception during setup is swallowed, which leaves the old gallery removed and no new
		// one added.
		try {
			if (mGallayViewPage != null) {
				// Auto-scroll stops before the old view is removed, so the old pager does not keep
				// scrolling.
				mGallayViewPage.stopAutoScroll();
			}
			if (mGallayView != null) {
				container.removeView(mGallayView);
			}
			mGallayView = LayoutInflater.from(this).inflate(
					R.layout.view_gallery, null);
			mGallayViewPage = (AutoScrollViewPager) mGallayView
					.findViewById(R.id.id_content_viewpage);
			// The pager turns every 3000 ms, and page animations run three times longer than the
			// default.
			mGallayViewPage.setInterval(3000);
			mGallayViewPage.setScrollDurationFactor(3.0);
			mGallayIndicator = (CirclePageIndicator) mGallayView
					.findViewById(R.id.id_content_viewpage_indicator);
			mGalleryAdapter = new CarouselAdapter(this, photos);
			mGallayViewPage.setAdapter(mGalleryAdapter);
			mGallayIndicator.setViewPager(mGallayViewPage);
			mGalleryAdapter.notifyDataSetChanged();
			mGallayIndicator.notifyDataSetChanged();
			mGallayViewPage.startAutoScroll();
			// The new gallery is added only after its adapter and indicator are ready.
			container.addView(mGallayView);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets this activity as BaseRequest's callback on each resume, so replies reach onResponse
		// again after another screen has taken over.
		BaseRequest.setIcall(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Maps each check box to its section; changes on any other button are ignored.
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




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Umeng SSO handler is looked up by request code, and results with no matching handler
		// are ignored.
		super.onActivityResult(requestCode, resultCode, data) ;
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
