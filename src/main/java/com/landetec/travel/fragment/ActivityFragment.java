/*
 * Shows a paged, searchable list of activities for one city, with a title bar for picking the city
 * and opening the publish screen. Every list request goes through getActivityList or through the
 * matching map built in onResume. loadData routes it to ActivityRequest, and the result comes back
 * to onResponse because BaseRequest.setIcall(this) registers this fragment as the callback. The
 * shared fields activity_page and activity_type choose the page and whether its rows replace or
 * extend the adapter, so each trigger sets both before requesting. The city label's text, not an
 * id, is sent as area_id.
 */
package com.landetec.travel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseFragment;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.activitys.activ.PublishAct_activity;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.adapters.ActivityAdapter;
import com.landetec.travel.bean.ActivityBean;
import com.landetec.travel.bean.ActivityBeanResult;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.activity.ActivityRequest;
import com.landetec.travel.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

@SuppressLint("ClickableViewAccessibility")
public class ActivityFragment extends BaseFragment implements IHttpCall {

    private View title_bar;
    // 城市选择
    private TextView city_textview;
    // 发布活动
    private FrameLayout fl_navi_left, fl_navi_right;
    // 标题
    private TextView fl_navi_mid;
    private ImageView iv_right;
    private View right_view;
    // 搜索框
    private EditText activity_search;
    private MyListview lv_activity_list;
    private ActivityAdapter adapter;
    private List<ActivityBean> result_data;
    private LinearLayout search_layout;
    private Handler handler = new Handler();

    private int pageId = -1;
    private ActivityBean del_activity;

    /**
     * Page sent with each list request. It starts at 1, is reset by refresh, resume, search and city
     * change, and is raised by load-more.
     */
    private int activity_page = 1;
    /**
     * True makes the next list response replace the adapter's rows, and false makes it append
     * them. Refresh, search, resume and city change set it true, while load-more sets it false.
     */
    private boolean activity_type = true;
    /**
     * Set while the list is moving, so the search bar is hidden once per scroll rather than on
     * each moving state change.
     */
    private boolean isScroll;
    int scroll_y = 0;
    /**
     * Raw JSON read from the "location" preference in onCreateView and parsed in onViewCreated.
     */
    private String locationcity;

    private ArrayList<String> msgs;

    @Override
    public View onCreateView() {
        locationcity = SPUtils.getString(getActivity(), "location", "");
        return View.inflate(getActivity(), R.layout.fragment_activity, null);
    }

    /**
     * Area name from the stored location. It stays empty when nothing is stored or parsing yields
     * null, and then the first request falls back to a fixed city.
     */
    private String locationName = "";

    @Override
    public void onViewCreated(View view) {

        if (locationcity != null && !"".equals(locationcity)) {

            HomeCityBean cityBean = JsonUtils.fromJson(locationcity, HomeCityBean.class);

            if (cityBean != null) {
                locationName = cityBean.area_name;
            }

        }

        title_bar = view.findViewById(R.id.ic_activity);
        fl_navi_left = (FrameLayout) title_bar
                .findViewById(R.id.fl_navi_left);
        fl_navi_mid = (TextView) title_bar
                .findViewById(R.id.fl_navi_mid);
        fl_navi_right = (FrameLayout) title_bar
                .findViewById(R.id.fl_navi_right);
        // setTitleMsg must run after the three title views are found, because it adds children to
        // fl_navi_left and fl_navi_right.
        setTitleMsg();

        //搜索监听
        search_layout = (LinearLayout) view.findViewById(R.id.search_layout);
        activity_search = (EditText) view.findViewById(R.id.activity_search);

        // 活动列表
        lv_activity_list = (MyListview) view.findViewById(R.id.lv_activity_list);
        lv_activity_list.setMsg(getActivity());
        adapter = new ActivityAdapter(getActivity());
        lv_activity_list.setAdapter(adapter);

        // The first request uses 北京市 when no stored name exists. In that case the label keeps its
        // inflated text, and later requests send that label text instead.
        if ("".equals(locationName)) {

            getActivityList("北京市", "");

        } else {

            getActivityList(locationName, "");
        }

    }

    /**
     * Builds the list request from the current activity_page with a fixed page size of 10.
     * Registering the callback first makes the response reach onResponse. Callers set
     * activity_page and activity_type beforehand.
     */
    private void getActivityList(String address, String search) {
        BaseRequest.setIcall(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("area_id", address);
        map.put("search", search);
        map.put("page", activity_page + "");
        map.put("page_size", "10");
        loadData(map, "activity_list");
    }

    /**
     * The first onResume only clears this flag, so it does not reload. Each later resume reloads
     * page 1.
     */
    private boolean isF = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the city picker started from the city label. The chosen name becomes
        // the label text, and page 1 is loaded with an empty search even if the search box still
        // holds text.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                city_textview.setText(data.getStringExtra("name"));
                activity_type = true;
                activity_page = 1;
                getActivityList(data.getStringExtra("name"), "");
            }
        }
    }

    /**********************************************************
     * titlebar
     **************************************************************************/
    private void setTitleMsg() {
        // city_textview and right_view are created here, so setClickLister, which attaches
        // listeners to them, depends on this having run.
        city_textview = (TextView) View.inflate(getActivity(),
                R.layout.title_textview, null);
        if (!"".equals(locationName)) {
            city_textview.setText(locationName);
        }
        fl_navi_left.addView(city_textview);
        fl_navi_mid.setText("活动");

        // 设置右侧
        right_view = View.inflate(getActivity(), R.layout.title_right, null);
        iv_right = (ImageView) right_view.findViewById(R.id.iv_right);//发布活动
        iv_right.setImageResource(R.drawable.ic_title_fabu);
        fl_navi_right.addView(right_view);

    }

    /*********************************************************
     * 点击事件
     *****************************************************************/
    @Override
    public void setClickLister() {

        city_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChooseAddressActivity.class);
                startActivityForResult(intent, 1);

            }
        });

        // 发布活动
        right_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PublishAct_activity.class);
                startActivity(intent);
            }
        });

        // 搜索
        activity_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the keyboard's search action triggers a query. Returning false for other
                // actions leaves them unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // A search restarts from page 1 and replaces the rows, using the label's city
                    // and the typed text.
                    activity_type = true;
                    activity_page = 1;
                    getActivityList(city_textview.getText().toString(), activity_search
                            .getText().toString());

                    ret = true;
                }
                return ret;
            }
        });

        // 下拉刷新
        lv_activity_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                activity_type = true;
                activity_page = 1;
                getActivityList(city_textview.getText().toString(), activity_search
                        .getText().toString());
            }
        });

        // 加载更多
        lv_activity_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page number is raised before the request. For example, after two load-mores
                // the request asks for page 3, and a later refresh sets it back to 1.
                activity_type = false;
                activity_page++;
                getActivityList(city_textview.getText().toString(), activity_search
                        .getText().toString());
            }
        });
        lv_activity_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                Intent intent = new Intent();
                // position indexes the adapter directly, and the item's id is passed as actId to
                // the detail screen.
                intent.putExtra("actId", adapter.getItem(position).id);
                intent.setClass(mActivity, DetailsActivity.class);
                startActivity(intent);
            }
        });

        lv_activity_list.setOnScrollListener(new ZrcListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
                // State 0 shows the search bar. States 1 and 2 hide it, and isScroll limits the
                // hide to the first moving state of a scroll.
                switch (scrollState) {
                    // 当不滚动时
                    case 0:
                        search_layout.setVisibility(View.VISIBLE);
                        isScroll = false;
                        break;
                    // 滚动时
                    case 1:
                    case 2:
                        if (!isScroll) {
                            search_layout.setVisibility(View.INVISIBLE);
                        }
                        isScroll = true;
                        break;
                }
            }

            @Override
            public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    public void loadData(Map<String, String> params, String tag) {

        // A null tag issues nothing, and unknown tags are ignored too.
        if (tag == null) {
            return;
        }

        // 获取活动列表
        if ("activity_list".equals(tag)) {
            // List loads show no dialog, while deletion shows the shared load dialog. onResponse
            // dismisses that dialog on every response, including a null one.
            ActivityRequest.getActivityList(params, tag);
        } else if ("del_activity".equals(tag)) {
            DialogUtil.showLoadDialog(mActivity);
            ActivityRequest.delActivity(params, tag);
        }
    }

    @Override
    public void onResponse(MessageBean bean) {
        DialogUtil.dismissLoadDialog();
        if (bean == null) {
            return;
        }
        if ("activity_list".equals(bean.tag)) {
            if (bean.obj != null) {
                Gson gson = new Gson();
                // bean.obj is turned back into text and parsed as ActivityBeanResult, and its data
                // list becomes result_data for this page.
                ActivityBeanResult beanResult = gson.fromJson(bean.obj.toString(),
                        ActivityBeanResult.class);
                result_data = beanResult.data;
                // The branch depends on activity_type as set by the trigger that sent this
                // request, not on any page number in the response.
                if (activity_type) {
                    adapter.setData(result_data);
                    lv_activity_list.setRefreshSuccess("刷新成功");
                    lv_activity_list.startLoadMore();
                } else {
                    // An empty page leaves the list as it is, stops load-more and shows a toast.
                    if (beanResult.data.size() > 0) {
                        adapter.addData(result_data);
                        lv_activity_list.setLoadMoreSuccess();
                    } else {
                        lv_activity_list.stopLoadMore();
                        ToastUtil.showToast(mActivity, "没有更多数据！");
                    }
                }
            }
        } else if ("del_activity".equals(bean.tag)) {
            // State "0" counts as success here. The item removed is whatever del_activity holds.
            if ("0".equals(bean.state)) {
                ToastUtil.showToast(getActivity(), "删除成功");
                result_data.remove(del_activity);
                adapter.addData(result_data);
            } else {
                ToastUtil.showToast(getActivity(), "删除失败");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again on each resume points list responses back to this fragment.
        BaseRequest.setIcall(this);
        // Each resume after the first reloads page 1 with the label's city and the current search
        // text, building the same map as getActivityList.
        if (!isF) {
            //获取活动列表
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("area_id", city_textview.getText().toString());
            map.put("search", activity_search.getText().toString());
            activity_type = true;
            activity_page = 1;
            map.put("page", activity_page + "");
            map.put("page_size", "10");
            loadData(map, "activity_list");
        }
        isF = false;
    }

}
