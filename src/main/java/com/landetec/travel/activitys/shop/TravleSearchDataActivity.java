/*
 * Shows the group tours of one city, taken from the "place_city" extra, in a pull-to-refresh list
 * that can be sorted by sales, price or score. Every request goes through loadData with the shared
 * hsm_ parameter map. Replies reach onResponse through the IHttpCall receiver that onResume
 * registers with BaseRequest. Refresh, load-more and the three sort headers all edit hsm_ in
 * place, so a page request keeps whatever sort key was set last. activity_type records whether the
 * pending reply replaces the rows or is appended to them, while index and soft record the
 * highlighted header and its direction.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.R;
import com.landetec.travel.adapters.StudentTeamAdapter;
import com.landetec.travel.bean.PlaceCity;
import com.landetec.travel.bean.TravleTuan;
import com.landetec.travel.request.shop.PinTuanRequest;
import com.landetec.travel.view.MyListview;

import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 城市拼团列表界面
 */
@SuppressLint("ResourceAsColor")
public class TravleSearchDataActivity extends BaseActivity implements IHttpCall {

    private View title_bar, img_left;
    private FrameLayout fl_navi_left;
    private TextView fl_navi_mid, tv_sales_volume, tv_price, tv_comment, iv_sales_volume_line, tv_price_line, tv_comment_line;
    private ImageView iv_sales_volume_type, iv_price_type, iv_comment_type;
    private RelativeLayout rl_sales_volume, rl_price, rl_comment, container;
    private MyListview ml_student_tuan;
    //活动具体数据
    private List<TravleTuan.TravleTeam> listData;
    private StudentTeamAdapter adapter;

    //用于判断下拉还是上拉， true 下拉有刷新 false 是上拉加载
    private boolean activity_type = true;
    /**
     * Only load-more increments it; refresh and sort clicks reset it to 1. Example: after a
     * refresh, two load-mores send page 2 and then page 3.
     */
    private int activity_page = 1; // 当前页

    /**
     * Each screen starts at sales and direction 2. Direction 2 is what a newly chosen item starts
     * with; 1 is the other direction.
     */
    private int index = 1, soft = 2; //index 为当前排序项（1销量，2价格，3评价），soft 为排序方向

    private PlaceCity placeCity;
    /**
     * Parameters shared by every list request. Sort clicks clear it and refill page, one sort key
     * and place_id, while refresh and load-more overwrite only page.
     */
    private HashMap<String, String> hsm_;

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The "place_city" extra must be present: finView and setTitleMsg dereference placeCity
        // without a null check, and its id is sent as place_id.
        placeCity = (PlaceCity) getIntent().getSerializableExtra("place_city");
        return inflater.inflate(R.layout.activity_pinzhi_citylist, null);
    }

    @Override
    protected void finView() {
        hsm_ = new HashMap<>();
        title_bar = findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
        rl_sales_volume = (RelativeLayout) findViewById(R.id.rl_shai_xiao);
        tv_sales_volume = (TextView) findViewById(R.id.tv_xiaoliang);
        iv_sales_volume_type = (ImageView) findViewById(R.id.iv_xiao_type);
        iv_sales_volume_line = (TextView) findViewById(R.id.iv_xiao_xian);
        rl_price = (RelativeLayout) findViewById(R.id.rl_jiage);
        tv_price = (TextView) findViewById(R.id.tv_jiage);
        iv_price_type = (ImageView) findViewById(R.id.iv_jia_type);
        tv_price_line = (TextView) findViewById(R.id.tv_jia_xian);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_pingjia);
        tv_comment = (TextView) findViewById(R.id.tv_pingjia);
        iv_comment_type = (ImageView) findViewById(R.id.iv_ping_type);
        tv_comment_line = (TextView) findViewById(R.id.tv_ping_xian);
        ml_student_tuan = (MyListview) findViewById(R.id.ml_student_tuan);
        ml_student_tuan.setMsg(this);
        adapter = new StudentTeamAdapter(this);
        ml_student_tuan.setAdapter(adapter);
        // The first request sorts by sales (index 1) in direction 2 (soft 2), first page.
        hsm_.put("page", "1");
        hsm_.put("bySales", "2");
        hsm_.put("place_id", placeCity.id);
        loadData(hsm_, "get_citypintuan_list");
    }

    @Override
    protected void setTitleMsg() {
        img_left = View.inflate(this, R.layout.title_left_img, null);
        fl_navi_left.addView(img_left);
        fl_navi_mid.setText(placeCity.place_name);
    }

    @Override
    protected void setListener() {
        ml_student_tuan.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Pull-down restarts at page 1 and leaves the current sort key in hsm_, so the
                // reply replaces the rows in the same order.
                activity_type = true;
                activity_page = 1;
                hsm_.put("page", activity_page + "");
                loadData(hsm_, "get_citypintuan_list");
            }
        });
        ml_student_tuan.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Asks for the next page with the sort key still in hsm_; fillView then appends
                // the reply to listData.
                activity_type = false;
                activity_page += 1;
                hsm_.put("page", activity_page + "");
                loadData(hsm_, "get_citypintuan_list");
            }
        });

        ml_student_tuan.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The position indexes listData directly; the guard only covers taps before any
                // reply has filled it. The detail screen receives the row object as the
                // "pinTuanMsg" extra.
                if (listData != null) {
                    TravleTuan.TravleTeam pinTuanMsg = listData.get(position);
                    Intent intent = new Intent();
                    intent.setClass(TravleSearchDataActivity.this, PinTuanDetialsActivity.class);
                    intent.putExtra("pinTuanMsg", pinTuanMsg);
                    startActivity(intent);
                }
            }
        });
        rl_sales_volume.setOnClickListener(onClickListener);
        rl_price.setOnClickListener(onClickListener);
        rl_comment.setOnClickListener(onClickListener);
        // img_left is only created in setTitleMsg, so this listener needs setTitleMsg to have run
        // before setListener.
        img_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData(HashMap<String, String> params, String tag) {
        // Only the list tag starts a request; any other tag is ignored and no loading dialog is
        // shown.
        if ("get_citypintuan_list".equals(tag)) {
            DialogUtil.showLoadDialog(this);
            PinTuanRequest.getCityPintuanList(params, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        // A null bean is ignored and leaves the loading dialog showing.
        if (bean != null) {
            DialogUtil.dismissLoadDialog();
            if ("get_citypintuan_list".equals(bean.tag)) {
                // The list indicator is closed before bean.state is checked. A reply with a
                // non-"0" state still ends the refresh or load-more but leaves the rows as they
                // were.
                if (activity_type) {
                    setRefreshData(true);
                } else {
                    setRefreshData(false);
                }
                if ("0".equals(bean.state)) {
                    TravleTuan tuanBean = (TravleTuan) bean.obj;
                    fillView(tuanBean);
                }
            }
        }
    }

    /**
     * 正在加载还是上拉加载
     */
    private void setRefreshData(boolean isSuccess) {
        // In refresh mode isSuccess picks the success or failure text the list shows; in load-more
        // mode only the load-more footer is closed. onResponse passes the value of activity_type
        // as isSuccess.
        if (activity_type) {
            ml_student_tuan.startLoadMore();
            if (isSuccess) {
                ml_student_tuan.setRefreshSuccess("加载成功");
            } else {
                ml_student_tuan.setRefreshFail("加载失败");
            }
        } else {
            ml_student_tuan.setLoadMoreSuccess();
        }
    }

    /**
     * Refresh mode adopts the server list as the new list object. Load-more appends to it, or
     * adopts the server list if no earlier page is held. With 10 items per page, after pages 1 and 2
     * the adapter holds 20 rows.
     */
    private void fillView(TravleTuan tuanBean) {
        List<TravleTuan.TravleTeam> newData = tuanBean.listData.listData;
        if (activity_type) {
            listData = newData;
            adapter.setDatas(listData);
        } else {
            if (listData == null) {
                listData = newData;
            } else {
                // addAll changes the list object kept from the earlier reply, because listData
                // holds that reference rather than a copy.
                listData.addAll(newData);
            }
            adapter.setDatas(listData);
            ml_student_tuan.setLoadMoreSuccess();
        }
        if (listData != null) {
            adapter.setDatas(listData);
        }
    }

    /**
     * Every header click resets to refresh mode at page 1 and rebuilds hsm_ from scratch. The old
     * sort key is removed and exactly one of bySales, byPrice or byScore is sent.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity_type = true;
            activity_page = 1;
            switch (v.getId()) {
                case R.id.rl_shai_xiao://点击销量
                    // Clicking the header that is already selected flips its direction: 2 becomes
                    // 1 with the ic_xiahui arrow, and 1 becomes 2 with ic_shagnhui. The value sent
                    // matches the new soft. Example: with sales selected at 2, one click sends
                    // bySales=1 and a second click sends bySales=2.
                    if (1 == index) {
                        if (2 == soft) {
                            iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_xiahui));
                            soft = 1;
                            hsm_.clear();
                            hsm_.put("page", "1");
                            hsm_.put("bySales", "1");
                            hsm_.put("place_id", placeCity.id);
                            loadData(hsm_, "get_citypintuan_list");
                        } else if (1 == soft) {
                            iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
                            soft = 2;
                            hsm_.clear();
                            hsm_.put("page", "1");
                            hsm_.put("bySales", "2");
                            hsm_.put("place_id", placeCity.id);
                            loadData(hsm_, "get_citypintuan_list");
                        }
                    } else {
                        // Switching from another header highlights sales and greys only the header
                        // named by the old index. The new header starts at direction 2.
                        soft = 2;
                        tv_sales_volume.setTextColor(getResources().getColor(R.color.color_xuan_hong));
                        iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
                        iv_sales_volume_line.setVisibility(View.VISIBLE);
                        if (3 == index) {
                            tv_comment.setTextColor(getResources().getColor(R.color.color_xuan_hui));
                            iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
                            tv_comment_line.setVisibility(View.INVISIBLE);
                        }
                        if (2 == index) {
                            tv_price.setTextColor(getResources().getColor(R.color.color_xuan_hui));
                            iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
                            tv_price_line.setVisibility(View.INVISIBLE);
                        }
                        index = 1;
                        hsm_.clear();
                        hsm_.put("page", "1");
                        hsm_.put("bySales", "2");
                        hsm_.put("place_id", placeCity.id);
                        loadData(hsm_, "get_citypintuan_list");
                    }
                    break;
                case R.id.rl_jiage://点击价格
                    // Same toggle as sales, sent as byPrice with the price arrow.
                    if (2 == index) {
                        if (2 == soft) {
                            iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_xiahui));
                            soft = 1;
                            hsm_.clear();
                            hsm_.put("page", "1");
                            hsm_.put("byPrice", "1");
                            hsm_.put("place_id", placeCity.id);
                            loadData(hsm_, "get_citypintuan_list");
                        } else if (1 == soft) {
                            iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
                            soft = 2;
                            hsm_.clear();
                            hsm_.put("page", "1");
                            hsm_.put("byPrice", "2");
                            hsm_.put("place_id", placeCity.id);
                            loadData(hsm_, "get_citypintuan_list");
                        }
                    } else {
                        // Price becomes index 2 at direction 2, and whichever of sales or score
                        // was highlighted is greyed.
                        soft = 2;
                        tv_price.setTextColor(getResources().getColor(R.color.color_xuan_hong));
                        iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
                        tv_price_line.setVisibility(View.VISIBLE);
                        if (1 == index) {
                            tv_sales_volume.setTextColor(getResources().getColor(R.color.color_xuan_hui));
                            iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
                            iv_sales_volume_line.setVisibility(View.INVISIBLE);
                        }
                        if (3 == index) {
                            tv_comment.setTextColor(getResources().getColor(R.color.color_xuan_hui));
                            iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
                            tv_comment_line.setVisibility(View.INVISIBLE);
                        }
                        index = 2;
                        hsm_.clear();
                        hsm_.put("page", "1");
                        hsm_.put("byPrice", "2");
                        hsm_.put("place_id", placeCity.id);
                        loadData(hsm_, "get_citypintuan_list");
                    }
                    break;
                case R.id.rl_pingjia://点击评价
                    // Same toggle for score, sent as byScore.
                    if (3 == index) {
                        if (2 == soft) {
                            iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_xiahui));
                            soft = 1;
                            hsm_.clear();
                            hsm_.put("page", "1");
                            hsm_.put("byScore", "1");
                            hsm_.put("place_id", placeCity.id);
                            loadData(hsm_, "get_citypintuan_list");
                        } else if (1 == soft) {
                            iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
                            soft = 2;
                            hsm_.clear();
                            hsm_.put("page", "1");
                            hsm_.put("byScore", "2");
                            hsm_.put("place_id", placeCity.id);
                            loadData(hsm_, "get_citypintuan_list");
                        }
                    } else {
                        // Score becomes index 3 at direction 2, greying sales or price.
                        soft = 2;
                        tv_comment.setTextColor(getResources().getColor(R.color.color_xuan_hong));
                        iv_comment_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_shagnhui));
                        tv_comment_line.setVisibility(View.VISIBLE);
                        if (1 == index) {
                            tv_sales_volume.setTextColor(getResources().getColor(R.color.color_xuan_hui));
                            iv_sales_volume_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
                            iv_sales_volume_line.setVisibility(View.INVISIBLE);
                        }
                        if (2 == index) {
                            tv_price.setTextColor(getResources().getColor(R.color.color_xuan_hui));
                            iv_price_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_quanhui));
                            tv_price_line.setVisibility(View.INVISIBLE);
                        }
                        index = 3;
                        hsm_.clear();
                        hsm_.put("page", "1");
                        hsm_.put("byScore", "2");
                        hsm_.put("place_id", placeCity.id);
                        loadData(hsm_, "get_citypintuan_list");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Sets this activity as BaseRequest's IHttpCall receiver each time it resumes, so list
        // replies are delivered to onResponse.
        BaseRequest.setIcall(this);
    }
}
