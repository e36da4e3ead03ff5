/*
 * Shows all stored plane passengers in a list so the user can tick some, and returns the whole
 * list to the caller when the choose button is pressed. initData reads every row from
 * PlanePassagerDB into `list` with isChoice false and rebuilds the adapter. onRestart reruns it,
 * so rows added in AddNewPlaneActivity appear on return and earlier ticks are cleared.
 * choicePeople updates one entry's flag, and reListForPerView enforces the limit of three before
 * setting the result.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landetec.travel.R;
import com.cyleza.adapter.AddPlaneAdapter;
import com.cyleza.bean.PlanePassagerBean;
import com.cyleza.db.PlanePassagerDB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询机票乘客
 */
public class AddPlaneActiviry extends Activity implements View.OnClickListener {
	private ListView lvAddPassenger;
	private ImageView ivFinish;
	private LinearLayout linAddPassenger;
	private Intent intent;
	private AddPlaneAdapter adapter;
	private PlanePassagerDB passagerDB;
	private PlanePassagerBean bean;
	private Cursor cursor;
	/**
	 * Shared with the adapter and sent back as the result, so its entries' isChoice flags are the
	 * selection state.
	 */
	private List<PlanePassagerBean> list = new ArrayList<PlanePassagerBean>();
	private TextView btn_add_passager_choice;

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
		passagerDB = new PlanePassagerDB(this);
	}

	private void setListener() {
		ivFinish.setOnClickListener(this);
		linAddPassenger.setOnClickListener(this);
		btn_add_passager_choice.setOnClickListener(this);
	}

	private void initData() {
		cursor = passagerDB.select();
		if (cursor.getCount() != 0) {
			// Cleared only when rows exist; with an empty table, entries from an earlier load stay
			// in the list.
			list.clear();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				bean = new PlanePassagerBean();
				bean.name = cursor.getString(1);
				bean.type = cursor.getString(2);
				bean.code = cursor.getString(3);
				bean.number = cursor.getString(4);
				bean.sex = cursor.getString(5);
				bean.birthday = cursor.getString(6);
				bean.isChoice = false;
				list.add(bean);
			}
		}
		// Each load ends by closing both the database and the cursor, and the next call to
		// passagerDB.select reopens them.
		passagerDB.close();
		cursor.close();
		adapter = new AddPlaneAdapter(this, this, list);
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
			intent = new Intent(this, AddNewPlaneActivity.class);
			// Started without a result; the new passenger is picked up by onRestart when this
			// screen comes back.
			startActivity(intent);
			break; 
		default:
			break;
		}
	}
	
	/**
	 * Sets the isChoice flag of entry i to b and redraws the list; i must be a valid index into
	 * `list`.
	 */
	public void choicePeople(int i, boolean b) {
		boolean c = list.get(i).isChoice;
		if (b != c) {
			list.get(i).isChoice = b;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * @describe 如果选择超过3张,则弹出提示框
	 */
	private void reListForPerView() {
		// Counts the ticked entries; for example four ticks give i = 4, which shows the limit
		// message and keeps the screen open.
		int i = 0;
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j).isChoice) {
				i++;
			}
		}
		if (i > 3) {
			// 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(this, "每个订单限购3张票", 0).show();
		} else {
			intent = new Intent();
			Bundle bundle = new Bundle();
			// The full list goes back, ticked and unticked entries alike, so the receiver has to
			// filter by isChoice; zero ticks is also accepted.
			bundle.putSerializable("ListPassager", (Serializable) list);
			intent.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes by default; canceling here returns no result.
		finish();
	}

}
