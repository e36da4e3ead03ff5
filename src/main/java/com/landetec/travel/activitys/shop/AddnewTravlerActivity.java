/*
 * Lists the tourists saved as JSON under "youkelist" and returns the one picked in the adapter to
 * the caller as "name", "idcard" and "mobile" extras with result code 10086. Tapping the add row
 * opens AddTravlerActivity for a result. onActivityResult either appends the returned tourist or
 * edits the entry at the returned position, then refreshes the adapter. It also re-serializes the
 * whole list with Gson as {"data":[...]}, the same shape finView parses. choicePeople keeps at
 * most one tourist marked as chosen.
 */
package com.landetec.travel.activitys.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.adapters.AddTravlerAdapter;
import com.landetec.travel.bean.CommontouristsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择或添加游客的界面
 */
public class AddnewTravlerActivity extends BaseActivity {

	private ImageView iv_finish;//完成；
	private TextView btn_add_passager_choice;//确定；
	private LinearLayout lin_add_passenger;//添加游客；
	private ListView lv_add_passenger;//游客列表；
	AddTravlerAdapter adapter;
	List<CommontouristsBean> list;
	private String youke_list;
	/**
	 * Used both as the request code when starting AddTravlerActivity and as the expected result
	 * code, matching the 10086 that AddTravlerActivity sets.
	 */
	private int REQUESTCODE = 10086;
/**
 * Wrapping the list under "data" keeps the saved JSON in the shape JsonUtils.fromJson reads back
 * with the "data" key.
 */
Map<String, List<CommontouristsBean>> map = new HashMap<String, List<CommontouristsBean>>();
	Gson gson = new Gson();
	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activiry_add_plane, null);
	}

	@Override
	protected void finView() {
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		btn_add_passager_choice = (TextView) findViewById(R.id.btn_add_passager_choice);
		lin_add_passenger = (LinearLayout) findViewById(R.id.lin_add_passenger);
		lv_add_passenger = (ListView) findViewById(R.id.lv_add_passenger);

		adapter = new AddTravlerAdapter(this, this);
		lv_add_passenger.setAdapter(adapter);

		// list stays null when nothing is saved or parsing yields null; the add branch of
		// onActivityResult creates it, while choicePeople and the edit branch expect it to be set.
		youke_list = SPUtils.getString(this, "youkelist", "");
		if (!"".equals(youke_list)) {
			list = JsonUtils.fromJson(youke_list, CommontouristsBean.class, "data");
			if(list != null){
				adapter.setDatas(list);
			}
		}

	}

	@Override
	protected void setTitleMsg() {

	}

	@Override
	protected void setListener() {
		btn_add_passager_choice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if(adapter!=null){
						// getBean supplies the selected tourist or null; null shows a toast and
						// the screen stays open.
						CommontouristsBean beand = adapter.getBean();
						if(beand!=null){
							Intent intent = new Intent();
							intent.putExtra("name",beand.name);
							intent.putExtra("idcard", beand.icard);
							intent.putExtra("mobile", beand.moble);
							setResult(REQUESTCODE, intent);
							finish();
						}else{
							ToastUtil.showToast(AddnewTravlerActivity.this, "请选择游客");
						}
					}
				} catch (Exception e) {
					// Any exception while building the result is only printed, leaving the screen
					// open.
					e.printStackTrace();
				}
			}
		});
		lin_add_passenger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddnewTravlerActivity.this,AddTravlerActivity.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});

		iv_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**添加游客*/
		if(requestCode == REQUESTCODE && resultCode == REQUESTCODE){
			if(list==null){
				list = new ArrayList<>();
			}
			String name = data.getStringExtra("name");
			String idcard = data.getStringExtra("idcard");
			String mobile = data.getStringExtra("mobile");
			final CommontouristsBean bean = new CommontouristsBean();
			bean.name=name;
			bean.icard=idcard;
			bean.moble=mobile;
			// The new tourist is appended at the end; AddTravlerActivity has already rejected
			// exact duplicates of saved entries.
			list.add(bean);
			adapter.setDatas(list);
			map.put("data",list);
			String data2 = gson.toJson(map);
			SPUtils.saveString(this,"youkelist",data2);
			/**修改游客*/
		}else if(requestCode == 1111 && resultCode ==REQUESTCODE){
			int posion = data.getIntExtra("position", 0);
			String name = data.getStringExtra("name");
			String idcard = data.getStringExtra("idcard");
			String mobile = data.getStringExtra("mobile");
			// The existing bean is changed in place, so the adapter and the saved JSON both
			// reflect the new values.
			final CommontouristsBean bean = list.get(posion);
			
			bean.name=name;
			bean.icard=idcard;
			bean.moble=mobile;
			adapter.setDatas(list);
			map.put("data",list);
			String data2 = gson.toJson(map);
			SPUtils.saveString(this,"youkelist",data2);
		}
	}
	/**
	 * Clears every flag, then sets only the given position to b; e.g. with three tourists,
	 * choicePeople(1, true) leaves just index 1 chosen, and choicePeople(1, false) leaves none
	 * chosen.
	 */
	public void choicePeople(int position,boolean b){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isChoice = false;
		}
		if(b!=list.get(position).isChoice){
			list.get(position).isChoice = b;
		}
		adapter.notifyDataSetChanged();
	}
}
