/*
 * Shows a paged, sortable list of free-travel products, limited to a city when the intent carries
 * a homeCity, and sorted by sales or by price. finView wires two filter check boxes and a
 * pull-to-refresh list, then asks for the first page sorted by sales. Refresh, load-more and
 * filter clicks all go through getFreeList and loadData, which sends the request with the current
 * free_page. onResume hands this activity to BaseRequest, and onResponse handles the get_free_list
 * reply. The shared free_type flag decides whether a reply replaces the list or appends to it, and
 * free_page must be set before each request because loadData reads it.
 */
package com.landetec.travel.activitys.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.adapters.FreeAdapter;
import com.landetec.travel.bean.FreeListResult;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.shop.FreeRequset;

import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 自由行页面
 */
public class FreeActivity extends BaseActivity implements View.OnClickListener,IHttpCall{

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private CheckBox filter_volume;
	private ImageView filter_volume_img;
	private CheckBox filter_price;
	private ImageView filter_price_img;
	private ZrcListView free_list;
	private FreeAdapter freeAdapter;
	
	private HomeCityBean homeCity;
	
	//自由行页数
	private int free_page = 1;
	/**
	 * True when the next reply should replace the adapter's rows (a refresh or a filter change),
	 * and false when it should be appended as a further page. setRefreshData also reads it to
	 * decide which list indicator to finish.
	 */
	private boolean free_type = true;
	
	
	@Override
	protected View onCreateView(LayoutInflater root, Bundle savedInstanceState) {
		// Null when the caller sent no homeCity extra; getFreeList then leaves out city_id.
		homeCity = (HomeCityBean) getIntent().getSerializableExtra("homeCity");
		return root.inflate(R.layout.activity_free, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout)title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		filter_volume = (CheckBox)findViewById(R.id.filter_volume);
		filter_volume_img = (ImageView)findViewById(R.id.filter_volume_img);
		filter_price = (CheckBox)findViewById(R.id.filter_price);
		filter_price_img = (ImageView)findViewById(R.id.filter_price_img);
		// Activates the sales filter before the first request, to match the bySales query below;
		// the refresh and load-more listeners read this activation to choose the sort key.
		setFilter(filter_volume);
		
		free_list = (ZrcListView) findViewById(R.id.free_list);
		freeAdapter = new FreeAdapter(this);
		free_list.setAdapter(freeAdapter);
		setRefresh(free_list);
		// The first load asks for sales order with value 1, the value that stands for an unchecked
		// box.
		getFreeList("bySales",1);
	}

	/**
	 * Activates only the box passed in and colours it red, and turns the other box inactive and
	 * black. After each call, the activated box is the one the listeners treat as the current
	 * sort.
	 */
	private void setFilter(CheckBox box){
		filter_volume.setActivated(filter_volume==box);
		filter_volume_img.setActivated(filter_volume==box);
		filter_volume.setTextColor(getResources().getColor(filter_volume==box?R.color.red:R.color.black));

		filter_price.setActivated(filter_price==box);
		filter_price_img.setActivated(filter_price==box);
		filter_price.setTextColor(getResources().getColor(filter_price==box?R.color.red:R.color.black));
	}
	
	/**
	 * Puts the sort key with its order value (2 when the box is checked, else 1), plus city_id
	 * when a city is known. For example, a checked price box with area_id "12" gives {byPrice=2,
	 * city_id=12}.
	 */
	private void getFreeList(String type,int ascending){
		HashMap<String, String> map = new HashMap<String, String>();
		if(type != null){
			map.put(type, ""+ascending);
		}
		if(homeCity != null){
			map.put("city_id", homeCity.area_id);
		}
		loadData(map, "get_free_list");
	}

	/**
	 * Sets up the pull-to-refresh header, the load-more footer and the item entry animations on
	 * the given list; the only caller passes free_list.
	 */
	private void setRefresh(ZrcListView community_list){
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		community_list.setHeadable(header);
		
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		community_list.setFootable(footer);
		
		community_list.setItemAnimForTopIn(R.anim.topitem_in);
		community_list.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		community_list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// A refresh starts again at page 1 in replace mode. The sort key follows whichever
				// filter is activated, and a checked box means order 2.
				free_type = true;
				free_page = 1;
				if(filter_volume.isActivated()){
					getFreeList("bySales",filter_volume.isChecked()?2:1);
				}else{
					getFreeList("byPrice",filter_price.isChecked()?2:1);
				}
			}
		});
		
		// Turns load-more on before its listener is attached. setRefreshData turns it on again
		// after each refresh, because onResponse stops it when a page comes back empty.
		community_list.startLoadMore();
		community_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				free_type = false;
				// The page number goes up before the request, since loadData sends free_page.
				free_page++;
				if(filter_volume.isActivated()){
					getFreeList("bySales",filter_volume.isChecked()?2:1);
				}else{
					getFreeList("byPrice",filter_price.isChecked()?2:1);
				}
			}
		});
	}
	
	
	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("自由行");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		free_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,long id) {
				Intent intent = new Intent(FreeActivity.this,FreeDeatilActivity.class);
				// Gives the detail screen the id, mf_total, title and cover of the tapped row's
				// item under these keys.
				intent.putExtra("freeId", freeAdapter.getItem(position).id);
				intent.putExtra("mf_total", freeAdapter.getItem(position).mf_total);
				intent.putExtra("title", freeAdapter.getItem(position).title);
				intent.putExtra("cover", freeAdapter.getItem(position).cover);
				startActivity(intent);
			}
		});
		filter_volume.setOnClickListener(this);
		filter_price.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String url) {
		if(url!=null&&"get_free_list".equals(url)){
			// 1205 is the dialog id, and onResponse dismisses the same id.
			DialogUtil.showLoadDialog(this,1205,false);
			// The page goes to the request as its own argument, outside the params map.
			FreeRequset.getFreeList(params, url, free_page+"");
		}
	}
	
	@Override
	public void onResponse(MessageBean mMessage) {
		// The dialog is dismissed and the refresh or load-more indicator is finished before the
		// null check, so the list leaves its loading state even when no message comes. The
		// indicator is always reported as a success here.
		DialogUtil.dismissDialog(1205);
		setRefreshData(true);
		if(mMessage==null)return ;
		if("get_free_list".equals(mMessage.tag)){
			if("0".equals(mMessage.state)) {
				Gson gson = new Gson();
				// The payload is turned back into a string and parsed as FreeListResult.
				Object obj = gson.fromJson(mMessage.obj.toString(), FreeListResult.class);
				if(obj instanceof FreeListResult){
					FreeListResult freeListResult = (FreeListResult)obj;
					if(freeListResult.listData!=null){
						// A refresh or filter change replaces the rows. A load-more page is
						// appended, and an empty page stops load-more and shows a toast.
						if(free_type){
							freeAdapter.setData(freeListResult.listData);
						}else{
							if(freeListResult.listData.size()>0){
								freeAdapter.setLoderData(freeListResult.listData);
							}else{
								free_list.stopLoadMore();
								ToastUtil.showToast(this, "没有更多数据！");
							}
						}
					}
				}
			} else {
				ToastUtil.showToast(this, "获取数据失败！");
			}
		}
	}
	
	private void setRefreshData(boolean succeed){
		// After a refresh, turns load-more back on and shows the refresh result text; after a
		// load-more, only finishes the footer.
		if(free_type){
			free_list.startLoadMore();
			if(succeed){
				free_list.setRefreshSuccess("加载成功");
			}else{
				free_list.setRefreshFail("加载失败");
			}
		}else{
			free_list.setLoadMoreSuccess();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//检索
		case R.id.filter_volume:
			// A filter click goes back to page 1 in replace mode and activates the clicked box. It
			// then sends order 2 if the box is now checked, or 1 if it is not.
			free_type = true;
			free_page = 1;
			setFilter(filter_volume);
			if(filter_volume.isActivated()){
				getFreeList("bySales",filter_volume.isChecked()?2:1);
			}
			break;
		case R.id.filter_price:
			free_type = true;
			free_page = 1;
			setFilter(filter_price);
			if(filter_price.isActivated()){
				getFreeList("byPrice",filter_price.isChecked()?2:1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hands this activity to BaseRequest as its IHttpCall each time the screen resumes.
		BaseRequest.setIcall(this);
	}
}
