/*
 * Shows two pages of activity lists, the user's submitted ones and the ones of interest, in a
 * ViewPager kept in step with a RadioGroup. finView builds both pages, then addMySubmit requests
 * list type "1". Only when that response arrives with data does addInterestAdapter create the
 * second adapter and request type "2", so the two loads run one after the other. Tapping an item
 * opens DetailsActivity with the item's id. The loading dialog is paired by id 1565 between
 * loadData and onResponse.
 */
package com.landetec.travel.activitys.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.adapters.MyManagerAdapter;
import com.landetec.travel.adapters.ViewPagerAdapter;
import com.landetec.travel.bean.ManagerActivityBean;
import com.landetec.travel.request.mine.UserInfoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

public class ManageActivity extends BaseActivity implements View.OnClickListener,IHttpCall{
	
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private View title_bar;
	private RadioGroup activity_manager;
	
	private ViewPager manager_pager;
	private View mySubmit;
	private View myInterested;
	/**
	 * Page order matters: index 0 is the submitted list and index 1 the interest list, matching
	 * the radio mapping in pagerListener.
	 */
	private List<View> views = new ArrayList<View>();
	private ViewPagerAdapter pagerAdapter;
	
	private ZrcListView submitListView,interestListView;
	/**
	 * interestAdapter stays null until the first "get_my_submit" response with data creates it.
	 * The "my_interest" handler relies on that order.
	 */
	MyManagerAdapter submitAdapter,interestAdapter;
	
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_manage, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		activity_manager = (RadioGroup) findViewById(R.id.activity_manager);
		manager_pager = (ViewPager) findViewById(R.id.manager_pager);
		
		setPagerAdapter();
		pagerListener();
	}

	/** viewpager适配器 */
	private void setPagerAdapter() {
		mySubmit = LayoutInflater.from(this).inflate(R.layout.syllabuspager_list_all, null);
		// The same layout is inflated twice, so each page has its own syllabuspager_list.
		myInterested = LayoutInflater.from(this).inflate(R.layout.syllabuspager_list_all, null);
		
		// Clearing first means a repeated call does not append extra pages.
		views.clear();
		views.add(mySubmit);
		views.add(myInterested);

		pagerAdapter = new ViewPagerAdapter(this, views);

		manager_pager.setAdapter(pagerAdapter);
		addMySubmit();
	}
	
	
	private void addMySubmit() {
		submitAdapter = new MyManagerAdapter(this);
		submitListView = (ZrcListView) mySubmit.findViewById(R.id.syllabuspager_list);
		submitListView.setAdapter(submitAdapter);
		// Falls back to user id "0" when none is stored.
		getMyActivity(SPUtils.getString(this, SPKey.USER_ID, "0"), "1");
		
		submitListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("actId", submitAdapter.getItem(position).id);
				intent.setClass(ManageActivity.this,
						DetailsActivity.class);
				ManageActivity.this.startActivity(intent);
			}
		});
		
	}
	
	private void addInterestAdapter() {
		interestAdapter = new MyManagerAdapter(this);
		interestListView = (ZrcListView) myInterested.findViewById(R.id.syllabuspager_list);
		interestListView.setAdapter(interestAdapter);
		getMyActivity(SPUtils.getString(this, SPKey.USER_ID, "0"), "2");
		
		interestListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("actId", interestAdapter.getItem(position).id);
				intent.setClass(ManageActivity.this,
						DetailsActivity.class);
				ManageActivity.this.startActivity(intent);
			}
		});
		
	}
	
	
	/**
	 * Always asks for page 1 with 10 items. Type "1" maps to "get_my_submit" and "2" to
	 * "my_interest"; any other type sends nothing.
	 */
	private void getMyActivity(String user_id,String type){
		HashMap<String , String >map = new HashMap<String , String >();
		map.put("user_id", user_id);
		map.put("type", type);
		map.put("page_size", "10");
		map.put("page", "1");
		
		if (type.equals("1")) {
			loadData(map, "get_my_submit");
		} else if(type.equals("2")){
			loadData(map, "my_interest");
		}
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
        fl_navi_mid.setText("管理活动");     
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
	    		finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			// Dialog id 1565 lets onResponse dismiss this exact dialog.
			DialogUtil.showLoadDialog(ManageActivity.this,1565,false);
			if ("get_my_submit".equals(tag)) {
				UserInfoRequest.getMyActivity(params, tag);
			} else if ("my_interest".equals(tag)){
				UserInfoRequest.getMyInterest(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Dismissed before the null check, so even a null response clears the dialog.
		DialogUtil.dismissDialog(1565);
		if (bean != null) { 
			if ("get_my_submit".equals(bean.tag)) {
				if (bean.obj!=null) {
					Gson gson = new Gson();
					List<ManagerActivityBean> activity_list = new ArrayList<>();
					// The empty list above is replaced by the parsed JSON array.
					activity_list = gson.fromJson(bean.obj.toString(), new TypeToken<List<ManagerActivityBean>>(){}.getType());
					submitAdapter.setData(activity_list);
					// Chains the second load. Each "get_my_submit" response with data creates a
					// fresh interest adapter and sends a new "my_interest" request.
					addInterestAdapter();
				}
			} else if ("my_interest".equals(bean.tag)){
				if (bean.obj!=null) {
					Gson gson = new Gson();
					List<ManagerActivityBean> interest_list = new ArrayList<>();
					interest_list = gson.fromJson(bean.obj.toString(), new TypeToken<List<ManagerActivityBean>>(){}.getType());
					interestAdapter.setData(interest_list);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-registers on resume so responses come back to this screen after another one was in
		// front.
		BaseRequest.setIcall(this);
	}
	
	private void pagerListener() {
		// Radio selection drives the page, and page changes drive the radio below. The loop stops
		// because checking an already-checked button changes nothing.
		activity_manager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.my_submit:
					manager_pager.setCurrentItem(0);
					break;
				case R.id.my_interested:
					manager_pager.setCurrentItem(1);
					break;
				}
			}
		});
		manager_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int id) {
				switch (id) {
				case 0:
					activity_manager.check(R.id.my_submit);
					break;
				case 1:
					activity_manager.check(R.id.my_interested);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
}
