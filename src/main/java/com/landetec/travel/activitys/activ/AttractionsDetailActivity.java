/*
 * Shows one attraction's name, description, picture carousel and ticket list from one of two
 * sources. When the "who" extra is "true", a single parameterized detail request fills everything,
 * and its reply arrives as JSON text. Otherwise an XML body is posted for the detail, and after
 * that reply a second request fetches the tickets. Every reply comes to onResponse, which moves to
 * the UI thread and lets show dispatch on bean.tag.
 */
package com.landetec.travel.activitys.activ;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.activitys.shop.MorePinglun;
import com.landetec.travel.adapters.AdmissionTicketListViewAdapter;
import com.landetec.travel.adapters.AttractionCarouselPageAdapter;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.RequestUrl;
import com.landetec.travel.request.activity.AttractionsActivityRequest;
import com.landetec.travel.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 景区详情: 图片、介绍、门票列表(门票进入购买界面)
 */
public class AttractionsDetailActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private ViewPager vp_pictures;
	private TextView tv_name, tv_desc, tv_pictures, tv_lookmore;
	private ListViewForScrollView lv_tickets;

	private String attraction_id;
	private String city_id;
	/** "true": 自有景区, "false": 同程艺龙景区 */
	private boolean isLandetec;
	private String pictureJson;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_attractions_detail, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		vp_pictures = (ViewPager) findViewById(R.id.vp_pictures);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_pictures = (TextView) findViewById(R.id.tv_pictures);
		tv_lookmore = (TextView) findViewById(R.id.tv_lookmore);
		lv_tickets = (ListViewForScrollView) findViewById(R.id.lv_tickets);

		Intent intent = getIntent();
		attraction_id = intent.getStringExtra("Attraction_id");
		// A missing city id becomes an empty string, so the request parameter and the ticket
		// adapter never get null.
		city_id = intent.getStringExtra("city_id") != null ? intent.getStringExtra("city_id") : "";
		// Only the exact string "true" selects the first source; a missing extra selects the
		// second.
		isLandetec = "true".equals(intent.getStringExtra("who"));

		// Registers this screen as the response receiver before any request is sent.
		BaseRequest.setIcall(this);
		if (isLandetec) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", attraction_id);
			params.put("city_id", city_id);
			loadData(params, RequestTag.GETATTRACTIONS_DETAIL);
		} else {
			// The second source offers no gallery or review links, so both are hidden.
			tv_pictures.setVisibility(View.GONE);
			tv_lookmore.setVisibility(View.GONE);
			// 两个同程艺龙请求共用一个静态的 msgInfo, 所以票型在详情回来之后再请求
			loadData(null, RequestTag.GET_TCLY_ATTRACTIONS_DETAIL);
		}
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("景区详情");
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_pictures.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pictureJson is set only by the first-source detail reply, so a tap before it
				// arrives does nothing.
				if (pictureJson != null) {
					Intent intent = new Intent(AttractionsDetailActivity.this, PictureShowActivity.class);
					intent.putExtra("jsonStr", pictureJson);
					intent.putExtra("from", "景区");
					startActivity(intent);
				}
			}
		});
		tv_lookmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AttractionsDetailActivity.this, MorePinglun.class);
				intent.putExtra("line_id", attraction_id);
				intent.putExtra("where", 4);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// 同程艺龙接口的请求体
		String body = "<request><body><sceneryId>" + attraction_id + "</sceneryId></body></request>";
		if (RequestTag.GETATTRACTIONS_DETAIL.equals(tag)) {
			AttractionsActivityRequest.getAttractionDetail(params, tag);
		} else if (RequestTag.GET_TCLY_ATTRACTIONS_DETAIL.equals(tag)) {
			AttractionsActivityRequest.getTCLYAttractionDetail(RequestUrl.GET_TCLY_ATTRACTIONS_DETAIL_URL, body, tag);
		} else if (RequestTag.GET_TCLY_TICKET_ATTRACTIONS_LIST.equals(tag)) {
			AttractionsActivityRequest.getTCLYTicketAttractionDetail(RequestUrl.GET_TCLY_TICKET_ATTRACTIONS_DETAIL_URL, body, tag);
		}
	}

	@Override
	public void onResponse(final MessageBean bean) {
		// 同程艺龙的回调在子线程
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(bean);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void show(MessageBean bean) {
		// A null bean or null payload from any of the three requests shows the same failure toast.
		if (bean == null || bean.obj == null) {
			ToastUtil.showToast(this, "获取景区详情失败");
			return;
		}
		if (RequestTag.GETATTRACTIONS_DETAIL.equals(bean.tag)) {
			// getMap keeps nested arrays as org.json values whose toString is JSON text, so photo
			// and ticket can be parsed again by getList.
			Map<String, Object> data = JsonUtils.getMap((String) bean.obj);
			tv_name.setText(data.get("scenery_name").toString());
			tv_desc.setText(data.get("scenery_desc").toString());
			pictureJson = data.get("photo").toString();
			// getList also accepts a single photo object and treats it as a one-item list.
			vp_pictures.setAdapter(new AttractionCarouselPageAdapter(this, JsonUtils.getList(pictureJson)));
			lv_tickets.setAdapter(new AdmissionTicketListViewAdapter(this, JsonUtils.getList(data.get("ticket").toString()),
					attraction_id, data.get("cash").toString(), "landetec", data.get("seller_id").toString(), city_id));
		} else if (RequestTag.GET_TCLY_ATTRACTIONS_DETAIL.equals(bean.tag)) {
			// This reply's payload is already a Map rather than JSON text.
			Map<String, Object> data = (Map<String, Object>) bean.obj;
			tv_name.setText(data.get("sceneryName").toString());
			tv_desc.setText(data.get("scenerySummary").toString());
			vp_pictures.setAdapter(new AttractionCarouselPageAdapter(this, JsonUtils.getList(data.get("imgList").toString())));
			// Sent from here so the ticket request starts only after the detail reply has been
			// handled.
			loadData(null, RequestTag.GET_TCLY_TICKET_ATTRACTIONS_LIST);
		} else if (RequestTag.GET_TCLY_TICKET_ATTRACTIONS_LIST.equals(bean.tag)) {
			// For this source the ticket adapter gets a cash value of "0", seller type "other" and
			// an empty seller id.
			lv_tickets.setAdapter(new AdmissionTicketListViewAdapter(this, JsonUtils.getList((String) bean.obj),
					attraction_id, "0", "other", "", city_id));
		}
	}
}
