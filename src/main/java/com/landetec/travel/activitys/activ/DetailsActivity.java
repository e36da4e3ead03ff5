/*
 * Shows one travel activity, identified by the "actId" intent extra, and lets the user mark
 * interest, share it, open its linked product or join its group chat. Every server call goes
 * through loadData, which shows loading dialog 1454 and picks a request by string tag. onResponse
 * receives the result under the same tag once onResume has registered this activity with
 * BaseRequest, closes that dialog and branches on the tag. The detail response fills the views in
 * setData and stores the title and image that connect and addGroup later use for the chat group. A
 * share response builds the ShareUtil that the share board's buttons call.
 */
package com.landetec.travel.activitys.activ;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.activitys.shop.ChunStudentDetialsActivity;
import com.landetec.travel.activitys.shop.FreeDeatilActivity;
import com.landetec.travel.activitys.shop.PinTuanDetialsActivity;
import com.landetec.travel.adapters.DetailsImgAdapter;
import com.landetec.travel.adapters.InterestGridAdapter;
import com.landetec.travel.bean.ActivityDetailResult;
import com.landetec.travel.bean.ActivityDetailsBean;
import com.landetec.travel.bean.ShareDescBean;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.request.activity.ActivityRequest;
import com.landetec.travel.request.public_.ShareRequest;
import com.landetec.travel.utils.ImageLoaderUtils;
import com.landetec.travel.utils.ShareUtil;
import com.landetec.travel.widget.CircleImageView;
import com.landetec.travel.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

public class DetailsActivity extends BaseActivity implements IHttpCall {

    /**
     * Title bar container plus the two views setTitleMsg inflates into its side slots: the right
     * one starts sharing and the left one closes the screen.
     */
    private View title_bar, img_left, img_right;
    private FrameLayout fl_navi_left, fl_navi_right;
    /**
     * Share board; showShare builds a new one on each call, and the back-key handler sets this to
     * null after dismissing it.
     */
    private PopupWindow popupWindow;
    private ImageView iv_detials_chat;
    private TextView fl_navi_mid;
    private ScrollView detials_scroll;
    private ImageView activity_detail_img, product_cover;
    private TextView activity_detail_name, a_d_mudidi, a_d_chufadi, a_d_startime, a_d_user_name, a_d_details, detail_text, product_title, product_sales;
    private CircleImageView a_d_user_face;
    private ImageLoader imageLoader;
    private MyGridView detail_img, interest_grid;
    private DetailsImgAdapter imgAdapter;
    private LinearLayout product_layout, product_item;
    private CheckBox interest_check;
    InterestGridAdapter gridAdapter;
    /**
     * act_id is read from the intent in finView and doubles as the chat group id. group_image and
     * title_act are filled only by setData, so they stay null until the first detail response
     * arrives.
     */
    private String act_id, group_image, title_act;
    /**
     * Last parsed detail response, replaced on every detail reload, including the reloads after an
     * interest change.
     */
    private ActivityDetailResult beanResult;
    /**
     * Created only in the share branch of onResponse, just before showShare, so the share board's
     * buttons always find it set.
     */
    ShareUtil share;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_details, null);
    }

    @Override
    protected void finView() {

        title_bar = findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
        fl_navi_right = (FrameLayout) title_bar.findViewById(R.id.fl_navi_right);
        detials_scroll = (ScrollView) findViewById(R.id.detials_scroll);
        // Resets the scroll before any content arrives; setData repeats it after filling the
        // views, because the content height changes then.
        detials_scroll.smoothScrollTo(0, 0);
        iv_detials_chat = (ImageView) findViewById(R.id.iv_detials_chat);

        imageLoader = ImageLoader.getInstance();
        activity_detail_img = (ImageView) findViewById(R.id.a_d_img);
        activity_detail_name = (TextView) findViewById(R.id.a_d_name);
        a_d_details = (TextView) findViewById(R.id.a_d_details);
        a_d_user_face = (CircleImageView) findViewById(R.id.a_d_user_face);
        a_d_user_name = (TextView) findViewById(R.id.a_d_user_name);
        a_d_startime = (TextView) findViewById(R.id.a_d_startime);

        a_d_chufadi = (TextView) findViewById(R.id.a_d_chufadi);
        a_d_mudidi = (TextView) findViewById(R.id.a_d_mudidi);

        product_layout = (LinearLayout) findViewById(R.id.product_layout);
        product_item = (LinearLayout) findViewById(R.id.product_item);
        product_cover = (ImageView) findViewById(R.id.product_cover);
        product_title = (TextView) findViewById(R.id.product_title);
        detail_text = (TextView) findViewById(R.id.detail_text);

        detail_img = (MyGridView) findViewById(R.id.detail_img);
        imgAdapter = new DetailsImgAdapter(this);
        detail_img.setAdapter(imgAdapter);
        product_sales = (TextView) findViewById(R.id.product_sales);
        interest_check = (CheckBox) findViewById(R.id.interest_check);

        interest_grid = (MyGridView) findViewById(R.id.interest_grid);
        gridAdapter = new InterestGridAdapter(this);
        interest_grid.setAdapter(gridAdapter);
        act_id = getIntent().getStringExtra("actId");
        HashMap<String, String> map = new HashMap<>();
        // Falls back to "0" when no user id is stored, so a request from a visitor who is not
        // logged in still carries a uid.
        String uid = SPUtils.getString(DetailsActivity.this, SPKey.USER_ID, "0");
        map.put("uid", uid);
        map.put("id", getIntent().getStringExtra("actId"));
        // The first detail request. Its answer returns through onResponse under the tag
        // "activity_detail" and is then passed to setData.
        loadData(map, "activity_detail");
    }

    @Override
    protected void setTitleMsg() {

        // Both side slots inflate the same title_left_img layout; the right copy swaps in the
        // share icon on its img_right child.
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);
        fl_navi_mid.setText("活动详情");
        img_right = View.inflate(this, R.layout.title_left_img, null);
        ImageView img_right_ = (ImageView) img_right.findViewById(R.id.img_right);
        img_right_.setBackgroundResource(R.drawable.ic_share);
        fl_navi_right.addView(img_right);
    }

    @Override
    protected void setListener() {
        // A click does not open the board directly. It first requests share content with type_id
        // "12" and the activity id, and onResponse opens the board only when the answer has state
        // "0".
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> maps_ = new HashMap<>();
                maps_.put("type_id", "12");
                maps_.put("id", getIntent().getStringExtra("actId"));
                loadData(maps_, "share");
            }
        });

        img_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sets the keyboard state to hidden before finishing, but only when the window's
                // softInputMode equals SOFT_INPUT_STATE_UNSPECIFIED (0), so a mode already set is
                // left unchanged.
                if (DetailsActivity.this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {

                    DetailsActivity.this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                finish();
            }
        });

        // onClick runs after the box has toggled, so isChecked already gives the state the user
        // asked for. A visitor who is not logged in is sent to the login screen and no request is
        // made.
        interest_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SPUtils.getBoolean(DetailsActivity.this, SPKey.IS_LOGIN, false)){
                    gotoLogin();
                }else {
                    HashMap<String, String> map = new HashMap<>();
                    String uid = SPUtils.getString(DetailsActivity.this, SPKey.USER_ID, "0");
                    map.put("uid", uid);
                    map.put("a_id", getIntent().getStringExtra("actId"));
                    // Checked sends the add-interest request and unchecked sends the remove
                    // request; onResponse then sets the box again to match the server's answer.
                    if (interest_check.isChecked()) {
                        loadData(map, "activity_detail_interest");
                    } else {
                        loadData(map, "activity_detail_interest_del");
                    }
                }
            }
        });

        iv_detials_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!SPUtils.getBoolean(DetailsActivity.this, SPKey.IS_LOGIN, false)){
                    gotoLogin();
                }else {
                    // The stored login token and user id, plus the nickname and face from the
                    // stored "user_info" JSON, become this user's chat identity, which connect
                    // hands to the user info provider.
                    String token = SPUtils.getString(DetailsActivity.this, SPKey.TOKEN, "");
                    String user_id = SPUtils.getString(DetailsActivity.this, SPKey.USER_ID, "");
                    String useInfo = SPUtils.getString(DetailsActivity.this, "user_info", "");
                    Gson gson = new Gson();
                    UserBean bean = gson.fromJson(useInfo, UserBean.class);
                    String myNick = bean.nickname;
                    String myFace = bean.face;
                    // This catch only covers exceptions thrown while connect is being called;
                    // connection failures reported later arrive in connect's callbacks, which show
                    // toasts.
                    try {
                        connect(token, user_id, myNick, myFace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Passes the chosen platform to the ShareUtil built from the last successful share response.
     */
    protected void setPrefprm(SHARE_MEDIA whichPlatform) {
        share.performShare(whichPlatform);
    }

    /**
     * Builds a new bottom-anchored popup on each call, with one button per share platform; each
     * button shares first and then dismisses the popup.
     */
    protected void showShare() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.custom_board,
                null);
        contentView.setFocusableInTouchMode(true);
        // Full width, content height; the final true makes the popup focusable, so it receives key
        // events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because older Android versions ignore outside touches on a
        // PopupWindow that has none, and setOutsideTouchable would then have no effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 显示窗口
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

        contentView.measure(0, 0);
        contentView.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefprm(SHARE_MEDIA.WEIXIN);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefprm(SHARE_MEDIA.WEIXIN_CIRCLE);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefprm(SHARE_MEDIA.QZONE);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.siner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefprm(SHARE_MEDIA.QQ);
                popupWindow.dismiss();
            }
        });
        // Back pressed while the popup has focus closes it and consumes the event, so the activity
        // itself is not finished. Other keys return false and pass through.
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    popupWindow.dismiss();
                    popupWindow = null;
                    ret = true;
                }
                return ret;
            }
        });
    }

    /**
     * Once connected, the user provider answers the logged-in user's id with that user's name
     * and face, and returns null for any other userId. The group provider answers every groupid
     * with this activity's group. Both then ask the user to confirm joining.
     */
    private void connect(String token, final String user_id, final String name, final String face) {

        // Uses the stored login token. A rejected token and any other connection error each show a
        // toast, and neither one retries.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                ToastUtil.showToast(DetailsActivity.this, "连接失败，请重新登陆");
            }

            @Override
            public void onSuccess(String userid) {


                // The true flag lets RongIM cache the user info this provider returns.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String userId) {
                        if (user_id.equals(userId)) {
                            return new UserInfo(user_id, name, Uri.parse(face));
                        }
                        return null;
                    }
                }, true);
                RongIM.getInstance();
                RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                    @Override
                    public Group getGroupInfo(String groupid) {

                        // Ignores groupid and always answers with this activity's group, built
                        // from act_id and the title and image that setData stored.
                        return new Group(act_id, title_act, Uri.parse(group_image));
                    }
                }, true);
                addGroup();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtil.showToast(DetailsActivity.this, "连接失败，可能是网络环境不好");
            }
        });
    }

    /**
     * 跳转登陆界面
     */
    private void gotoLogin() {

        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * 添加到群
     */
    private void addGroup() {
        // The confirm button closes dialog 10001 and then joins the group whose id is the activity
        // id and whose name is the activity title.
        String title = "提示" + "\n" + "您确定加入该群吗?";
        DialogUtil.showForTwoButton(this, title, "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtil.dismissDialog(10001);
                ToastUtil.showToast(DetailsActivity.this, "连接成功");
                RongIM.getInstance().getRongIMClient().joinGroup(act_id, title_act, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                        // The cached group info is refreshed before the chat opens, so the chat
                        // screen has this activity's name and image.
                        RongIM.getInstance().refreshGroupInfoCache(new Group(act_id,
                                title_act, Uri.parse(group_image)));
                        RongIM.getInstance().startGroupChat(DetailsActivity.this, act_id, title_act);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        ToastUtil.showToast(DetailsActivity.this, "加入群组失败");
                    }
                });
            }
        });
    }

    /**
     * A null tag does nothing. Each known tag maps to one request call and passes the same tag
     * along, so onResponse can route the answer. All tags share loading dialog id 1454.
     */
    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        if (tag != null) {
            DialogUtil.showLoadDialog(this, 1454, false);
            if ("activity_detail".equals(tag)) {
                ActivityRequest.getActivityDetail(params, tag);
            } else if ("activity_detail_interest".equals(tag)) {
                ActivityRequest.setDetailInterest(params, tag);
            } else if ("activity_detail_interest_del".equals(tag)) {
                ActivityRequest.setDetailDel(params, tag);
            } else if("share".equals(tag)){
                ShareRequest.requestShare(params,tag);
            }
        }

    }

    @Override
    public void onResponse(MessageBean bean) {
        // Closes the loading dialog first, whatever the tag, and even when bean is null.
        DialogUtil.dismissDialog(1454);
        if (bean != null) {
            if("activity_detail".equals(bean.tag)){

                if(bean.obj!=null){

                    Log.e("-活动详情-", bean.obj.toString());
                    Gson gson = new Gson();
                    // The toString text of obj is parsed as JSON into ActivityDetailResult, and
                    // the same text goes to setData, which parses it a second time for the
                    // introduction images.
                    beanResult = gson.fromJson(bean.obj.toString(), ActivityDetailResult.class);
                    setData(beanResult, bean.obj.toString());
                }

            } else if ("activity_detail_interest".equals(bean.tag)){

                // State "0" means success. After a successful add, the box is set checked and the
                // detail is requested again, so the interest flag and interest list on screen come
                // from the server.
                if (bean.state.equals("0")) {
                    interest_check.setChecked(true);
                    ToastUtil.showToast(DetailsActivity.this, "成功添加感兴趣");
                    HashMap<String, String> map = new HashMap<>();
                    String uid = SPUtils.getString(DetailsActivity.this, SPKey.USER_ID, "0");
                    map.put("uid", uid);
                    map.put("id", getIntent().getStringExtra("actId"));
                    loadData(map, "activity_detail");
                } else {
                    // On failure the box is put back to unchecked, undoing the user's toggle.
                    interest_check.setChecked(false);
                    ToastUtil.showToast(DetailsActivity.this, "添加感兴趣失败");
                }
            } else if ("activity_detail_interest_del".equals(bean.tag)){

                if (bean.state.equals("0")) {
                    interest_check.setChecked(false);
                    ToastUtil.showToast(DetailsActivity.this, "成功取消感兴趣");
                    HashMap<String, String> map = new HashMap<>();
                    String uid = SPUtils.getString(DetailsActivity.this, SPKey.USER_ID, "0");
                    map.put("uid", uid);
                    map.put("id", getIntent().getStringExtra("actId"));
                    loadData(map, "activity_detail");
                } else {
                    // Removal failed, so the box is set back to checked.
                    interest_check.setChecked(true);
                    ToastUtil.showToast(DetailsActivity.this, "取消感兴趣失败");
                }

            } else if ("share".equals(bean.tag)) {

                if ("0".equals(bean.state)) {
                    // Unlike the detail branch, obj is cast directly to ShareDescBean here instead
                    // of being parsed from JSON.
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

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, so it is redone each time the user comes back to
        // this screen, for example after the login screen.
        BaseRequest.setIcall(this);
    }

    /**
     * 赋值数据
     * @param beanResult
     * @param obj
     */
    private void setData( ActivityDetailResult beanResult,String obj){
        // The image and title are kept in fields because connect and addGroup use them to describe
        // the chat group.
        group_image = beanResult.arr.image;
        imageLoader.displayImage(beanResult.arr.image, activity_detail_img, ImageLoaderUtils.getOptions());
        title_act = beanResult.arr.title;
        activity_detail_name.setText(beanResult.arr.title);
        // The fund line uses the first product's cash; for example, cash "300" makes the text end
        // in "300元". With no products the line is hidden.
        if (beanResult.add != null && beanResult.add.size() >= 1) {
            a_d_details.setText("旅行基金:本团可支持旅行基金额度最高为" + beanResult.add.get(0).cash + "元");
        } else {
            a_d_details.setVisibility(View.GONE);
        }

        // A creator uid of "0" shows a fixed avatar URL and a fixed name instead of the creator's
        // face and nickname.
        if (beanResult.arr.uid.equals("0")) {
            imageLoader.displayImage("http://img.travelapp.example/images/201601/56a83c662b677.png", a_d_user_face, ImageLoaderUtils.getOptions());
            a_d_user_name.setText("旅游小助手");
        } else {
            imageLoader.displayImage(beanResult.arr.face, a_d_user_face, ImageLoaderUtils.getOptions());
            a_d_user_name.setText(beanResult.arr.nickname);
        }
        a_d_startime.setText(beanResult.arr.end_time);
        a_d_chufadi.setText(beanResult.arr.chufadi);
        a_d_mudidi.setText(beanResult.arr.mudidi);
        // Only the first product is shown. Its click target is set through ProductListener with
        // the activity's g_type, and each reload replaces that listener.
        if (beanResult.add != null && beanResult.add.size() > 0) {
            product_layout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(beanResult.add.get(0).cover, product_cover);
            product_title.setText(beanResult.add.get(0).title);
            product_sales.setText("销量:" + beanResult.add.get(0).sales);
            ProductListener(beanResult.add.get(0), beanResult.arr.g_type);
        } else {
            product_layout.setVisibility(View.GONE);
        }
        detail_text.setText(beanResult.arr.introduction);

        // The image list comes from a second parse of the raw JSON into ActivityDetailsBean. This
        // happens only when introduction_image is neither null nor an empty string; otherwise the
        // adapter keeps its earlier data.
        if (beanResult.arr.introduction_image != null && !beanResult.arr.introduction_image.equals("")) {

            Gson gson=new Gson();
            ActivityDetailsBean detailsBean = new ActivityDetailsBean();
            detailsBean = gson.fromJson(obj, ActivityDetailsBean.class);
            imgAdapter.setData(detailsBean.arr.introduction_image);
        }

        // An is_interest of "0" leaves the box unchecked; any other value checks it.
        if (beanResult.arr.is_interest.equals("0")) {
            interest_check.setChecked(false);
        } else {
            interest_check.setChecked(true);
        }

        if (beanResult.interest != null) {
            gridAdapter.setData(beanResult.interest);
        }

        // Scrolls back to the top once the views are filled.
        detials_scroll.smoothScrollTo(0, 0);
    }

    /**
     * 关联产品的监听事件
     * @param tag
     * @param type
     */
    public void ProductListener(final ActivityDetailResult.Product tag, final String type) {

        // g_type chooses the target screen: "1" group tour, "2" attraction (with who set to
        // "true"), "3" hotel, "4" student team and "5" free product. For example, "3" opens
        // HotelDetailActivity with hotel_id and city_id. Any other value makes the click do
        // nothing.
        product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("4".equals(type)) {
                    TravleTuan.TravleTeam studentTeam = new TravleTuan.TravleTeam();
                    studentTeam.cover = tag.cover;
                    studentTeam.id = tag.id;
                    studentTeam.title = tag.title;
                    studentTeam.sales = tag.sales;
                    // Both team-type screens receive a TravleTeam copied from the product, with
                    // mf_total fixed at "0.00".
                    studentTeam.mf_total = "0.00";
                    Intent intent = new Intent();
                    intent.putExtra("student_team", studentTeam);
                    intent.setClass(DetailsActivity.this, ChunStudentDetialsActivity.class);
                    startActivity(intent);
                } else if ("5".equals(type)) {
                    Intent intent = new Intent(DetailsActivity.this, FreeDeatilActivity.class);
                    intent.putExtra("freeId", tag.id);
                    intent.putExtra("mf_total", "0.00");
                    intent.putExtra("title", tag.title);
                    intent.putExtra("cover", tag.cover);
                    startActivity(intent);
                } else if ("3".equals(type)) {//酒店
                    Intent intent = new Intent(DetailsActivity.this, HotelDetailActivity.class);
                    intent.putExtra("hotel_id", tag.id);
                    intent.putExtra("city_id", tag.city_id);
                    startActivity(intent);
                } else if ("2".equals(type)) {//景点

                    Intent intent = new Intent(DetailsActivity.this, AttractionsDetailActivity.class);
                    intent.putExtra("Attraction_id", tag.id);
                    intent.putExtra("city_id", tag.city_id);
                    intent.putExtra("who", "true");
                    startActivity(intent);
                } else if ("1".equals(type)) {
                    TravleTuan.TravleTeam pinTuanMsg = new TravleTuan.TravleTeam();
                    pinTuanMsg.cover = tag.cover;
                    pinTuanMsg.id = tag.id;
                    pinTuanMsg.title = tag.title;
                    pinTuanMsg.sales = tag.sales;
                    pinTuanMsg.mf_total = "0.00";
                    Intent intent = new Intent();
                    intent.setClass(DetailsActivity.this, PinTuanDetialsActivity.class);
                    intent.putExtra("pinTuanMsg", pinTuanMsg);
                    startActivity(intent);
                }
            }
        });
    }
}
