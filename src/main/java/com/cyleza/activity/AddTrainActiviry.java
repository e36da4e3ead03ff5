/*
 * Lets the user pick train passengers from those stored in TrainPassagerDB and hands the picks
 * back to the caller. initData copies every stored row into list, all unchosen, and binds it to an
 * AddTrainAdapter that is also given this activity. choicePeople sets one row's isChoice flag. The
 * add row opens AddNewTrainActivity, and onRestart reloads the list when the user comes back. The
 * confirm button returns the list only when at most three rows are chosen.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landetec.travel.R;
import com.cyleza.adapter.AddTrainAdapter;
import com.cyleza.bean.TrainAddPassagerBean;
import com.cyleza.db.TrainPassagerDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTrainActiviry extends Activity implements OnClickListener{
	private LinearLayout linAddPassenger;
	private ListView lvAddPassenger;
	private ImageView ivFinish;
	private TextView btn_add_passager_choice;
	private Intent intent;
	private AddTrainAdapter adapter;
	/**
	 * One bean per stored passenger; the isChoice flags are the only per-row state this screen
	 * changes.
	 */
	private List<TrainAddPassagerBean> list=new ArrayList<TrainAddPassagerBean>();
	private TrainPassagerDB passagerDB;
	private Cursor cursor;
	private TrainAddPassagerBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activiry_add_plane);
		
		initView();
		setListener();
		initData();
	}
	
	private void initView() {
		ivFinish = (ImageView) findViewById(R.id.iv_finish);
		linAddPassenger = (LinearLayout) findViewById(R.id.lin_add_passenger);
		lvAddPassenger = (ListView) findViewById(R.id.lv_add_passenger);
		btn_add_passager_choice = (TextView) findViewById(R.id.btn_add_passager_choice);
		passagerDB = new TrainPassagerDB(this);
	}
	

	private void setListener() {
		ivFinish.setOnClickListener(this);
		linAddPassenger.setOnClickListener(this);
		btn_add_passager_choice.setOnClickListener(this);
	}

	private void initData() {
		// Column 0 is skipped; columns 1 to 6 map in order to name, type, code, number, sex and
		// birthday. A reload that finds rows rebuilds them all with isChoice false, so picks made
		// before opening the add screen do not survive it.
		cursor=passagerDB.select();
		if (cursor.getCount()!=0) {
			list.clear();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				bean=new TrainAddPassagerBean();
				bean.name=cursor.getString(1);
				bean.type=cursor.getString(2);
				bean.code=cursor.getString(3);
				bean.number=cursor.getString(4);
				bean.sex = cursor.getString(5);
				bean.birthday=cursor.getString(6);
				bean.isChoice=false;
				list.add(bean);
				cursor.moveToNext();
			}
		}
		// Both are closed once the rows are copied into beans, so the list holds no live cursor.
		passagerDB.close();
		cursor.close();
		
		// A new adapter is built on every load, including each reload from onRestart.
		adapter=new AddTrainAdapter(this, this, list);
		lvAddPassenger.setAdapter(adapter);
	}

	


	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.btn_add_passager_choice:
			reListForPerView();
			break;
		case R.id.lin_add_passenger:
			intent = new Intent(this, AddNewTrainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Sets the flag of the row at position and always refreshes the list view, even when the flag
	 * already equalled choice.
	 */
	public void choicePeople(int position,boolean choice) {
		boolean c=list.get(position).isChoice;
		if (choice!=c) {
			list.get(position).isChoice=choice;
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * With, say, 2 rows chosen, the whole list goes back under ListPassager with RESULT_OK,
	 * unchosen rows included, and the screen closes. With 4 chosen, a toast says each order is
	 * limited to 3 tickets and the screen stays open. The cast holds because list is an ArrayList,
	 * which is Serializable.
	 */
	private void reListForPerView(){
		int count=0;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isChoice){
				count++;
			}
		}
		if(count<=3){
			intent = new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("ListPassager", (Serializable) list);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			Toast.makeText(this, "每个订单限购3张票", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
}
