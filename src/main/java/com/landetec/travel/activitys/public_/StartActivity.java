/*
 * Splash screen: finView asks for the city list (city_id "0", tag "all_city_coe") and schedules a
 * message one second later that picks the next screen. If the "is_first" preference is false it
 * opens MainActivity; otherwise it opens GuiadAct and stores false. Navigation does not wait for
 * the city reply: a reply reaching onResponse is saved as JSON under "city_list".
 */
package com.landetec.travel.activitys.public_;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.bean.AllCityBean;
import com.landetec.travel.request.activity.ActivityRequest;

import java.util.HashMap;

/**
 * 类描述：进入app之后的闪屏界面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class StartActivity extends BaseActivity implements IHttpCall{

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
       // The callback is set here and again in onResume, so replies to this screen's request are
       // routed to onResponse.
       BaseRequest.setIcall(this);
		return inflater.inflate(R.layout.activity_start, null);
	}

	@Override
	protected void finView() {
		getCitys();
		isFirst();
	}

	private void getCitys() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("city_id", "0");
		loadData(map,"all_city_coe");
	}

	//判断是否是第一次启动
	private void isFirst() {
		// The handler posts a message with a 1000 ms delay. A missing "is_first" preference reads
		// as true, so a fresh install goes to the guide.
		new Handler(){
			public void handleMessage(Message msg) {
				boolean b= SPUtils.getBoolean(StartActivity.this, "is_first",true);
				if(!b){
					startActivity(new Intent(StartActivity.this,MainActivity.class));
					finish();
				}else{
					startActivity(new Intent(StartActivity.this,GuiadAct.class));
					// Stored as false only after the guide is started, so every later launch goes
					// to MainActivity.
					SPUtils.saveBoolean(StartActivity.this, "is_first", false);
					finish();
				}
			};
		}.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	protected void setTitleMsg() {

	}

	@Override
	protected void setListener() {

	}
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if(tag!=null){
			if("all_city_coe".equals(tag)){
				ActivityRequest.getCityList(params, tag);
			}
		}
	}
	private AllCityBean cityBean;
	Gson gson=new Gson();
	@Override
	public void onResponse(MessageBean bean) {
		if(bean!=null){
			if("all_city_coe".equals(bean.tag)){
				cityBean=bean.cityBean;
				if(cityBean!=null){
					// A null city bean skips the save and leaves any previously stored list in
					// place.
					SPUtils.saveString(this, "city_list", gson.toJson(cityBean));
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		BaseRequest.setIcall(this);
	}
}
