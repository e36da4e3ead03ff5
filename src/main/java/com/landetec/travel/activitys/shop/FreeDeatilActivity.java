/*
 * Shows the detail screen for one free-travel line. finView binds the views and requests the
 * detail named by the "freeId" extra. onResponse routes each answer by its tag, and setFreeData
 * fills the cover, prices, departure times, interested users, guide, four HTML sections and
 * comments. Every request goes through loadData, which shows a loading dialog that onResponse
 * dismisses; answers reach this screen once onResume has registered it with BaseRequest. The
 * result, group, studentTeam and cash fields, written by setFreeData, are read later by the click
 * handlers that open the booking, comment and interest screens.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.activitys.activ.PublishAct_activity;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.adapters.FreeCommentAdapter;
import com.landetec.travel.adapters.InterestGridAdapter;
import com.landetec.travel.adapters.ShopInnerActivitivesAdapter;
import com.landetec.travel.bean.Activitives;
import com.landetec.travel.bean.FreeDetailResult;
import com.landetec.travel.bean.Group;
import com.landetec.travel.bean.ShareDescBean;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.public_.ShareRequest;
import com.landetec.travel.request.shop.FreeRequset;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.landetec.travel.utils.ShareUtil;
import com.landetec.travel.view.ListViewForScrollView;
import com.landetec.travel.widget.CircleImageView;
import com.landetec.travel.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 自由行详情
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FreeDeatilActivity extends BaseActivity implements
        OnCheckedChangeListener, OnClickListener, IHttpCall {

    private View title_bar;
    /**
     * Both are inflated in setTitleMsg and only get listeners in setListener, so setListener
     * depends on setTitleMsg having run first.
     */
    private View img_left, img_right;
    private FrameLayout fl_navi_left;
    private FrameLayout fl_navi_right;
    private TextView fl_navi_mid;

    private ScrollView free_scroll;
    // 顶部
    private ImageView free_cover;
    private TextView free_title, free_month_price, free_price, free_fund,
            free_time_group;
    private MyGridView free_interest_grid;// 感兴趣的环形grid
    private CheckBox free_interest; // 我要选择这条领路人复选框
    private CircleImageView free_artist_head; // 旅行家头像
    // 领路人
    private TextView free_artist_name, free_artist_school, free_artist_desc;
    // 旅行详情
    private CheckBox text_free_trip, text_free_cost, text_free_reserve,
            text_free_supply;
    private WebView web_free_trip, web_free_cost, web_free_reserve,
            web_free_supply;
    // 评论
    private TextView comment_size;
    private ListViewForScrollView ls_comment;

    private Button free_submit_now;
    private ImageView free_add_activity;
    private ImageView free_service;

    private ImageLoader imageLoader;

    /**
     * Counts setFreeData calls. Only the first call, while the value is still 1, scrolls back to
     * the top, so a reload after an interest change keeps the reader's scroll position.
     */
    private int isFirst = 1;

    /**
     * Holds the four section WebViews so setVisibility can hide all of them before showing the one
     * that was chosen.
     */
    private List<WebView> webList = new ArrayList<WebView>();
    FreeCommentAdapter commentAdapter;// 评论适配器
    private MyGridView gvActivity;// 全部活动gridview
    private ShopInnerActivitivesAdapter activitivesAdapter;
    private List<Activitives> activitives = new ArrayList<Activitives>();
    private InterestGridAdapter gridAdapter;
    /**
     * Departure groups from the last detail answer. This is null before the first answer and a
     * non-null, possibly empty, list after setFreeData, which is why the booking handlers check it
     * for null.
     */
    private List<Group> group;
    private String uid;
    private Button bt_moreact;
    private Button bt_morexingqv;
    private TextView tv_lookmore;// 查看更多评论
    /**
     * Last parsed detail, null until the first get_free_detail answer. Handlers that need its id
     * do nothing while it is null.
     */
    private FreeDetailResult result;
    private String cash;// 返现金额
    /**
     * Filled by setFreeData with a default for every field it sets, so the booking screen gets no
     * null cover, id, price, score, sales or title.
     */
    private TravleTuan.TravleTeam studentTeam;// 传给预定页面的StudentLine的模型

    ShareUtil share;
    private PopupWindow popupWindow;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_free_deatil,
                null);
        return view;
    }

    @Override
    protected void finView() {
        // Logged-out users get uid "0". It is still sent as user_id with the detail request;
        // onResume reads it again.
        uid = SPUtils.getString(this, SPKey.USER_ID, "0");
        studentTeam = new TravleTuan.TravleTeam();
        bt_moreact = (Button) findViewById(R.id.bt_moreact);
        bt_morexingqv = (Button) findViewById(R.id.bt_morexingqv);
        title_bar = (View) findViewById(R.id.ic_activity);

        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
        tv_lookmore = (TextView) findViewById(R.id.tv_lookmore);
        imageLoader = ImageLoader.getInstance();

        free_scroll = (ScrollView) findViewById(R.id.free_scroll);
        // Resets the scroll before any content is loaded; setFreeData does this again on its first
        // fill.
        free_scroll.smoothScrollTo(0, 0);
        // 顶部
        free_cover = (ImageView) findViewById(R.id.free_cover);
        free_title = (TextView) findViewById(R.id.free_title);
        free_month_price = (TextView) findViewById(R.id.free_month_price);

        free_price = (TextView) findViewById(R.id.free_price);
        free_fund = (TextView) findViewById(R.id.free_fund);

        free_time_group = (TextView) findViewById(R.id.free_time_group);
        free_interest_grid = (MyGridView) findViewById(R.id.free_interest_grid);
        gvActivity = (MyGridView) findViewById(R.id.gv_activitives);
        gridAdapter = new InterestGridAdapter(this);
        free_interest_grid.setAdapter(gridAdapter);

        free_interest = (CheckBox) findViewById(R.id.free_interest);
        free_artist_head = (CircleImageView) findViewById(R.id.free_artist_head);

        free_artist_name = (TextView) findViewById(R.id.free_artist_name);
        free_artist_school = (TextView) findViewById(R.id.free_artist_school);
        free_artist_desc = (TextView) findViewById(R.id.free_artist_desc);
        text_free_trip = (CheckBox) findViewById(R.id.text_free_trip);
        text_free_trip.setOnCheckedChangeListener(this);

        web_free_trip = (WebView) findViewById(R.id.web_free_trip);
        setWebSetting(web_free_trip);
        text_free_cost = (CheckBox) findViewById(R.id.text_free_cost);
        text_free_cost.setOnCheckedChangeListener(this);
        web_free_cost = (WebView) findViewById(R.id.web_free_cost);
        setWebSetting(web_free_cost);
        text_free_reserve = (CheckBox) findViewById(R.id.text_free_reserve);
        text_free_reserve.setOnCheckedChangeListener(this);
        web_free_reserve = (WebView) findViewById(R.id.web_free_reserve);
        setWebSetting(web_free_reserve);
        text_free_supply = (CheckBox) findViewById(R.id.text_free_supply);
        text_free_supply.setOnCheckedChangeListener(this);

        web_free_supply = (WebView) findViewById(R.id.web_free_supply);
        comment_size = (TextView) findViewById(R.id.comment_size);
        ls_comment = (ListViewForScrollView) findViewById(R.id.ls_comment);
        commentAdapter = new FreeCommentAdapter(this);
        ls_comment.setAdapter(commentAdapter);

        setWebSetting(web_free_supply);
        webList.add(web_free_trip);
        webList.add(web_free_cost);
        webList.add(web_free_reserve);
        webList.add(web_free_supply);

        free_submit_now = (Button) findViewById(R.id.free_submit_now);
        free_service = (ImageView) findViewById(R.id.free_service);
        free_add_activity = (ImageView) findViewById(R.id.free_add_activity);

        // Runs last so that every view setFreeData writes to is already bound, and so it sends the
        // uid read at the top of this method.
        getFreeDetails();
    }

    /**
     * Gives every section WebView a single-column layout with a wide viewport in overview mode, so
     * the server's HTML is zoomed out to the view's width.
     */
    private void setWebSetting(WebView web) {
        WebSettings setting = web.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
    }

    /**
     * 根据自由行ID查询详情
     */
    private void getFreeDetails() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The line id comes only from the launching intent. The get_free_detail tag lets
        // onResponse route the answer to setFreeData.
        map.put("id", getIntent().getStringExtra("freeId"));
        map.put("user_id", uid);
        loadData(map, "get_free_detail");
    }

    @Override
    protected void setTitleMsg() {
        // Both title buttons inflate the same layout; the right one becomes the share button by
        // replacing its img_right background with the share icon.
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);
        fl_navi_mid.setText("自由行");
        img_right = View.inflate(this, R.layout.title_left_img, null);
        ImageView imgRight = (ImageView) img_right.findViewById(R.id.img_right);
        imgRight.setBackgroundResource(R.drawable.ic_share);
        fl_navi_right.addView(img_right);

    }

    @Override
    protected void setListener() {
        tv_lookmore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (result != null) {
                    Intent intent = new Intent();
                    // 传递iD
                    intent.putExtra("line_id", result.id);
                    intent.putExtra("where", 3);// 来源标记：详情页
                    intent.setClass(FreeDeatilActivity.this, MorePinglun.class);
                    startActivity(intent);
                }
            }
        });
        bt_moreact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activitives != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Passes the list that setFreeData clears and refills on each load. When that
                    // list is empty the button is disabled, so this normally opens with at least
                    // one item.
                    bundle.putSerializable("MoreAct", (Serializable) activitives);
                    intent.putExtras(bundle);
                    intent.setClass(FreeDeatilActivity.this, MoreActivity.class);
                    startActivity(intent);
                }
            }
        });
        bt_morexingqv.setOnClickListener(this);

        img_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        /** 分享 */
        img_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (result != null) {
                    HashMap<String, String> maps_ = new HashMap<String, String>();
                    // Requests share text for this line with type 3. The answer comes back through
                    // onResponse, which builds the ShareUtil and opens the share board.
                    maps_.put("type_id", "3");
                    maps_.put("id", result.id);
                    loadData(maps_, "share");
                }
            }
        });

        free_submit_now.setOnClickListener(this);
        free_service.setOnClickListener(this);
        free_add_activity.setOnClickListener(this);
        free_time_group.setOnClickListener(this);
        // This is a click listener, not a checked-change listener, so the setChecked calls in
        // setFreeData and onResponse send no request. By the time onClick runs, the box already
        // holds its new state.
        free_interest.setOnClickListener(this);
        // The two grids open what they show, as on the other tour details.
        gvActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FreeDeatilActivity.this, DetailsActivity.class);
                // activitivesAdapter is created only when activities exist; otherwise the grid is
                // hidden and gets no taps.
                intent.putExtra("actId", activitivesAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
        free_interest_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FreeDeatilActivity.this, OthersActivity.class);
                // Opens the profile of the tapped user from the list the adapter was given in
                // setFreeData.
                intent.putExtra("userId", gridAdapter.getItem(position).user_id);
                startActivity(intent);
            }
        });

    }

    /**
     * 在线客服
     */
    protected void connect(String Token, final String user_id,
            final String name, final String face) {
        // Connects to the chat service with the stored token. On success it opens the
        // customer-service conversation; a bad token or an error only shows a toast.
        RongIM.connect(Token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                ToastUtil.showToast(FreeDeatilActivity.this, "启动失败，请重新登陆");
            }

            @Override
            public void onSuccess(String arg0) {
                ToastUtil.showToast(FreeDeatilActivity.this, "连接成功");
                // 提供当前用户信息
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                    @Override
                    public UserInfo getUserInfo(String userid) {
                        // Only the current user's id is answered, with that user's name and face.
                        if (user_id.equals(userid)) {
                            return new UserInfo(user_id, name, Uri.parse(face));
                        }
                        return null;
                    }
                }, true);

                // The conversation is opened only after a successful connect, since it is started
                // inside this callback.
                RongIM.getInstance().startConversation(FreeDeatilActivity.this,
                        Conversation.ConversationType.APP_PUBLIC_SERVICE,
                        "YOUR_KEFU_ID", "在线客服");

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.showToast(FreeDeatilActivity.this, "初始化失败");
            }
        });
    }

    /** 登录 */
    protected void gotoLogin() {
        // The dialog text is a heading and the question, joined by a newline.
        String title = "提示" + "\n" + "您还未登录,确定去登录吗?";
        DialogUtil.showForTwoButton(FreeDeatilActivity.this, title, "取消",
                "确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        // 结束该界面的对话框
                        DialogUtil.dismissDialog(10001);
                        // The confirm button closes the dialog and then opens login. On return,
                        // onResume rereads uid from preferences.
                        startActivity(new Intent(FreeDeatilActivity.this,
                                LoginActivity.class));

                    }
                });
    }

    /** 分享 */
    protected void showShare() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView_ = inflater.inflate(R.layout.custom_board, null);
        contentView_.setFocusableInTouchMode(true);

        // Built anew each time a share answer arrives. It is full width and focusable, so key
        // events reach the content view's key listener below.
        popupWindow = new PopupWindow(contentView_, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView_);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // PopupWindow needs a background drawable before it reacts to outside touches and
        // dismisses on them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示位置
        popupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        // Measures the board with unspecified size specs.
        contentView_.measure(0, 0);

        // Each share target sends through the ShareUtil built in onResponse and then closes the
        // board.
        contentView_.findViewById(R.id.wechat).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setPrefprm(SHARE_MEDIA.WEIXIN);
                        popupWindow.dismiss();
                    }
                });

        contentView_.findViewById(R.id.wechat_circle).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setPrefprm(SHARE_MEDIA.WEIXIN_CIRCLE);
                        popupWindow.dismiss();
                    }
                });

        contentView_.findViewById(R.id.qzone).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setPrefprm(SHARE_MEDIA.QZONE);
                        popupWindow.dismiss();
                    }
                });
        contentView_.findViewById(R.id.siner).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setPrefprm(SHARE_MEDIA.QQ);
                        popupWindow.dismiss();
                    }
                });

        contentView_.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Back closes the board and clears the field, and returns true so the key is
                // consumed and the activity is not also closed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    flag = true;
                }

                return flag;
            }
        });

    }

    protected void setPrefprm(SHARE_MEDIA type) {
        // share is always assigned in onResponse before showShare runs, and only the board's
        // buttons call this.
        share.performShare(type);
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // Null tags are ignored. Every other tag shows loading dialog 1285, which onResponse
        // dismisses as its first step, whatever the tag.
        if (tag != null) {
            DialogUtil.showLoadDialog(this, 1285, false);
            if ("get_free_detail".equals(tag)) {
                FreeRequset.getFreeDetails(params, tag);
            } else if ("free_detail_interest".equals(tag)) {
                FreeRequset.FreeInterest(params, tag);
            } else if ("free_detail_interest_del".equals(tag)) {
                FreeRequset.FreeInterestDel(params, tag);
            } else if ("share".equals(tag)) {
                ShareRequest.requestShare(params, tag);
            }
        }

    }

    @Override
    public void onResponse(MessageBean bean) {
        DialogUtil.dismissDialog(1285);
        if (bean != null) {
            if ("get_free_detail".equals(bean.tag)) {
                Gson gson = new Gson();
                // bean.obj is turned back into JSON text with toString and parsed by Gson into a
                // FreeDetailResult.
                Object obj = gson.fromJson(bean.obj.toString(),
                        FreeDetailResult.class);
                if (obj instanceof FreeDetailResult) {
                    result = (FreeDetailResult) obj;
                    if (result != null) {
                        setFreeData(result);
                    }
                }
            } else if ("free_detail_interest".equals(bean.tag)) {
                if (bean.state != null) {
                    // State "0" means success; the detail is then fetched again so the
                    // interested-users grid and the checkbox reflect the server. Any other state
                    // unchecks the box, undoing the user's tap.
                    if ("0".equals(bean.state)) {
                        ToastUtil.showToast(this, "添加感兴趣成功");
                        getFreeDetails();
                    } else {
                        free_interest.setChecked(false);
                        ToastUtil.showToast(this, "失败");
                    }
                }
            } else if ("free_detail_interest_del".equals(bean.tag)) {
                if (bean.state != null) {
                    // Mirror of the add case: on failure the box is checked again, because the tap
                    // that started the removal had unchecked it.
                    if ("0".equals(bean.state)) {
                        ToastUtil.showToast(this, "取消感兴趣成功");
                        getFreeDetails();
                    } else {
                        free_interest.setChecked(true);
                        ToastUtil.showToast(this, "失败");
                    }
                }
            } else if ("share".equals(bean.tag)) {
                if ("0".equals(bean.state)) {
                    // Unlike the detail answer, this one is cast directly, so bean.obj is expected
                    // to already be a ShareDescBean.
                    ShareDescBean shareBean = (ShareDescBean) bean.obj;
                    if (shareBean != null) {
                        share = new ShareUtil(this, shareBean);
                        showShare();
                    }
                } else {
                    ToastUtil.showToast(this, "分享失败,请稍后重试");
                }
            }

        }
    }

    @SuppressLint("NewApi")
    private void setFreeData(FreeDetailResult result) {
        /** start ：预定页面的StudentLine的模型设置 */
        String cover = result.cover != null ? result.cover : "";
        studentTeam.cover = cover;

        String id = result.id != null ? result.id : "";
        studentTeam.id = id;

        String mf_total = result.mf_total != null ? result.mf_total : "0";
        studentTeam.mf_total = mf_total;

        String score = result.score != null ? result.score : "0";
        studentTeam.score = score;

        String sales = result.sales != null ? result.sales : "0";
        studentTeam.sales = sales;

        // The booking model gets a default title when the server sends none, while the title shown
        // on this screen falls back to an empty string further down.
        String title = result.title != null ? result.title : "美番旅行之自由行";
        studentTeam.title = title;

        // Cash-back amount, "0" when absent, passed on to the booking screen as cash_money.
        cash = result.cash != null ? result.cash : "0";
        /** end ：预定页面的StudentLine的模型设置 */

        imageLoader.displayImage(result.cover, free_cover,
                ImageLoaderUtils.getOptions());// 封面

        title = (result.title != null) ? result.title : "";
        free_title.setText(title);// 标题

        // 总价分24份的月价
        BigDecimal a2 = new BigDecimal(Float.parseFloat(mf_total) / 24);
        free_month_price.setText("¥" + a2.setScale(2, BigDecimal.ROUND_HALF_UP));
        // The label comes from a string resource and is followed by the raw mf_total text.
        free_price.setText(getResources().getText(R.string.free_landetec_price)
                + mf_total);
        free_fund.setText(getResources().getText(R.string.free_fund) + cash);
        // 周边活动
        activitives.clear();
        if (result.activity != null) {
            activitives.addAll(result.activity);
        }
        // With no activities the grid is hidden, and its "more" button becomes a grey, disabled
        // note.
        if (activitives == null || activitives.size() == 0) {
            // 没有数据
            gvActivity.setVisibility(View.GONE);
            bt_moreact.setBackground(null);
            bt_moreact.setText("暂无活动");
            bt_moreact.setTextColor(Color.GRAY);
            bt_moreact.setEnabled(false);
        } else {
            // A new adapter is made on each load, wrapping the list that was just refilled.
            activitivesAdapter = new ShopInnerActivitivesAdapter(this, activitives);
            gvActivity.setAdapter(activitivesAdapter);
        }
        // 时间分组
        if (result.group != null) {
            group = result.group;
        } else {
            group = new ArrayList<Group>();
        }
        String time_group = "";
        boolean isOverdue = true;
        int time_group_size = 0;
        // Only the first four groups are shown and checked; for example, six groups yield four
        // times on screen.
        if (group.size() > 4) {
            time_group_size = 4;
        } else {
            time_group_size = group.size();
        }
        for (int i = 0; i < time_group_size; i++) {
            // Adds each departure time followed by the spacer string resource.
            time_group = time_group + group.get(i).departtime
                    + getResources().getText(R.string.kongge);
            // 判断显示的时间是否全部过期，如果全部过期，预定按钮灰色不可点击
            Calendar cale = Calendar.getInstance();
            long currentTime = cale.getTimeInMillis();
            // dtime is compared in seconds, so the current milliseconds are divided by 1000. Any
            // shown group whose dtime is still ahead clears isOverdue.
            if ((currentTime / 1000) < Long.parseLong(group.get(i).dtime)) {
                isOverdue = false;
            }
        }
        // The booking button is greyed and made unclickable when none of the shown groups is still
        // ahead, including when there are no groups at all.
        if (isOverdue) {
            free_submit_now.setText("已结束");
            free_submit_now.setBackgroundResource(R.color.light_gray);
            free_submit_now.setClickable(false);
        }
        free_time_group.setText(time_group);

        // 相似兴趣者
        if (result.love == null || result.love.size() == 0) {
            free_interest_grid.setVisibility(View.GONE);
            bt_morexingqv.setBackground(null);
            bt_morexingqv.setText("暂无感兴趣的人");
            bt_morexingqv.setTextColor(Color.GRAY);
            bt_morexingqv.setEnabled(false);
        } else {
            gridAdapter.setData(result.love);
            free_interest_grid.setVisibility(View.VISIBLE);
            bt_morexingqv.setText("更多感兴趣的人");
            bt_morexingqv.setEnabled(true);
        }
        // "0" means the current user has not marked this line; any other value checks the box.
        if (result.userLove.equals("0")) {
            free_interest.setChecked(false);// 未点我要这条线路
        } else {
            free_interest.setChecked(true);
        }

        // 领路人
        if (result.artist_avatar != null) {
            imageLoader.displayImage(result.artist_avatar, free_artist_head,
                    ImageLoaderUtils.getOptions());
        }
        title = (result.artist_name != null) ? result.artist_name : "";
        free_artist_name.setText(title);// 领路人名字
        title = (result.artist_school != null) ? result.artist_school + "" : "";
        free_artist_school.setText(title);// 领路人院校
        title = (result.artist_desc != null) ? result.artist_desc : "";
        free_artist_desc.setText(title);// 领路人简介

        // 旅行详情
        title = (result.t_trip != null) ? result.t_trip : "";
        setWebURL(web_free_trip, title);
        title = (result.t_fee != null) ? result.t_fee : "";
        setWebURL(web_free_cost, title);
        title = (result.t_notice != null) ? result.t_notice : "";
        setWebURL(web_free_reserve, title);
        title = (result.t_message != null) ? result.t_message : "";
        setWebURL(web_free_supply, title);

        // 评论
        if (result.comment != null && result.comment.size() > 0) {
            comment_size.setText("共" + result.comment.size() + "条评论");
            commentAdapter.setData(result.comment);
        }

        // Only the first fill scrolls to the top; later refreshes leave the position alone.
        if (isFirst == 1) {
            free_scroll.smoothScrollTo(0, 0);
        }
        isFirst++;
    }

    private void setWebURL(WebView web, String s) {
        // The server text is HTML-unescaped, for example "&lt;p&gt;" becomes "<p>", before it is
        // loaded as UTF-8 HTML with no base URL.
        web.loadDataWithBaseURL(null, StringEscapeUtils.unescapeHtml(s)
                .toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the receiver of request responses each time it comes to the
        // foreground, and rereads uid, which a login from the gotoLogin dialog changes.
        BaseRequest.setIcall(this);
        uid = SPUtils.getString(this, SPKey.USER_ID, "0");
    }

    @Override
    public void onCheckedChanged(CompoundButton bunton, boolean isChecked) {
        // Each section checkbox is paired with its WebView; other ids are ignored.
        switch (bunton.getId()) {
            case R.id.text_free_trip:
                setVisibility(isChecked, web_free_trip);
                break;
            case R.id.text_free_cost:
                setVisibility(isChecked, web_free_cost);
                break;
            case R.id.text_free_reserve:
                setVisibility(isChecked, web_free_reserve);
                break;
            case R.id.text_free_supply:
                setVisibility(isChecked, web_free_supply);
                break;

            default:
                break;
        }
    }

    private void setVisibility(boolean isChecked, WebView web) {
        // Hides all four sections and then shows the chosen one only if its box is checked, so at
        // most one section is open. The other checkboxes keep their own checked state.
        for (int i = 0; i < webList.size(); i++) {
            webList.get(i).setVisibility(View.GONE);
        }
        if (isChecked) {
            web.setVisibility(View.VISIBLE);
        } else {
            web.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_morexingqv:
                if (result != null) {
                    Intent intent = new Intent();
                    // 传递iD
                    intent.putExtra("line_id", result.id);
                    intent.putExtra("where", 3);// 来源标记：详情页
                    intent.setClass(this, MoreXingqv.class);
                    startActivity(intent);
                }
                break;
            case R.id.free_service:
                // Chat needs a login. Without one, the login dialog is shown instead.
                if (!SPUtils.getBoolean(this, SPKey.IS_LOGIN, false)) {
                    gotoLogin();
                } else {
                    String token = SPUtils
                            .getString(this, SPKey.TOKEN, "");
                    String useInfo = SPUtils.getString(this, "user_info", "");
                    Gson gson = new Gson();
                    // The stored user_info JSON supplies the nickname and face that connect
                    // registers for the chat user.
                    UserBean bean = gson.fromJson(useInfo, UserBean.class);
                    String myNick = bean.nickname;
                    String myFace = bean.face;
                    connect(token, uid, myNick, myFace);
                }
                break;
            case R.id.free_add_activity:
                // Opens publishing in activity mode, tied to this line's id and the title
                // currently shown.
                Intent activity = new Intent(this, PublishAct_activity.class);
                activity.putExtra("isActivity", true);
                activity.putExtra("freeId", getIntent().getStringExtra("freeId"));
                activity.putExtra("freeName", free_title.getText().toString());
                startActivity(activity);
                break;
            case R.id.free_submit_now:
                // Only the first departure group is passed, along with the model, cash and type
                // "3" that setFreeData prepared. The free_time_group case below sends the same
                // extras.
                Intent intent = new Intent(this, BaomingNowActivity.class);
                if (group != null && group.size() > 0) {
                    intent.putExtra("group", group.get(0));// Group对象，
                }
                intent.putExtra("student_line", studentTeam);// 封面、名称等信息
                intent.putExtra("cash_money", cash);// 返现金额
                intent.putExtra("type", "3");// 标记，用于判断当前是哪种类型的
                startActivity(intent);
                break;
            case R.id.free_time_group:
                Intent timeIntent = new Intent(this, BaomingNowActivity.class);
                if (group != null && group.size() > 0) {
                    timeIntent.putExtra("group", group.get(0));// Group对象，
                }
                timeIntent.putExtra("student_line", studentTeam);// 封面、名称等信息
                timeIntent.putExtra("cash_money", cash);// 返现金额
                timeIntent.putExtra("type", "3");// 标记，用于判断当前是哪种类型的
                startActivity(timeIntent);
                break;
            case R.id.free_interest:
                if (!SPUtils.getBoolean(this, SPKey.IS_LOGIN, false)) {
                    gotoLogin();
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The box already shows the state after the tap, so checked means add and
                    // unchecked means remove.
                    if (free_interest.isChecked()) {
                        // 选中我要这条线路
                        map.clear();
                        map.put("line_id", getIntent().getStringExtra("freeId"));
                        map.put("user_id", uid);
                        // Title, price and cover for the add request come from the launching
                        // intent's extras, not from the loaded detail.
                        map.put("title", getIntent().getStringExtra("title"));
                        map.put("mf_total", getIntent().getStringExtra("mf_total"));
                        map.put("cover", getIntent().getStringExtra("cover"));
                        loadData(map, "free_detail_interest");
                    } else {
                        map.clear();
                        map.put("line_id", getIntent().getStringExtra("freeId"));
                        map.put("user_id", uid);
                        loadData(map, "free_detail_interest_del");
                    }
                }
                break;

            default:
                break;
        }
    }
}
