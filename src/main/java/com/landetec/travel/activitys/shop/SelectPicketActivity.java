/*
 * Seat selection for one showing. It reads the cinema and the showing from the intent, asks for
 * the seat list as soon as the views are found, and builds one horizontal row of checkboxes for
 * each seat row. Each checkbox carries a RowColunmBean tag. The confirm button collects the tags
 * of the checked boxes and passes them to PicketPayActivity together with the showing, the cinema
 * and the summary text. Seats reported as locked are shown but cannot be checked.
 */
package com.landetec.travel.activitys.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.bean.CinemaBean;
import com.landetec.travel.bean.Foretell;
import com.landetec.travel.bean.RowColunmBean;
import com.landetec.travel.bean.SitsBean;
import com.landetec.travel.request.RequestTag;
import com.landetec.travel.request.shop.FilmPicketRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选座: 按排显示场次的座位, 已售座位不可选
 */
public class SelectPicketActivity extends BaseActivity implements IHttpCall {

	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private TextView tv_cinema_msg;
	private LinearLayout ll_seats;
	private Button bt_sure;

	private CinemaBean cinema;
	private Foretell foretell;
	private String cinema_msg;
	/**
	 * Holds every seat checkbox in the order it was built; the confirm handler scans this list.
	 */
	private List<CheckBox> seats = new ArrayList<CheckBox>();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		cinema = (CinemaBean) getIntent().getSerializableExtra("cinema");
		foretell = (Foretell) getIntent().getSerializableExtra("foretell");
		return inflater.inflate(R.layout.activity_select_picket, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		tv_cinema_msg = (TextView) findViewById(R.id.tv_cinema_msg);
		ll_seats = (LinearLayout) findViewById(R.id.ll_seats);
		bt_sure = (Button) findViewById(R.id.bt_sure);

		// The same summary text is shown here and passed on to the payment screen.
		cinema_msg = foretell.filmName + " " + foretell.showDate + " " + foretell.showTime + " " + foretell.hallName;
		tv_cinema_msg.setText(cinema_msg);

		// The callback is registered here because the request is sent from finView, not later, so
		// the reply must already be routed to this screen.
		BaseRequest.setIcall(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("foretellId", foretell.foretellId);
		params.put("cinemaId", cinema.cinemaId);
		loadData(params, RequestTag.getJichuSets);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText(cinema.cinemaName);
	}

	@Override
	protected void setListener() {
		fl_navi_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checked boxes count. Disabled (locked) boxes cannot be checked by the user,
				// so they never appear in the selection.
				ArrayList<RowColunmBean> sitCount = new ArrayList<RowColunmBean>();
				for (CheckBox cb : seats) {
					if (cb.isChecked()) {
						sitCount.add((RowColunmBean) cb.getTag());
					}
				}
				if (sitCount.isEmpty()) {
					ToastUtil.showToast(SelectPicketActivity.this, "请选择座位");
					return;
				}
				Intent intent = new Intent(SelectPicketActivity.this, PicketPayActivity.class);
				intent.putExtra("sitCount", sitCount);
				intent.putExtra("foretell", foretell);
				intent.putExtra("cinema", cinema);
				intent.putExtra("cinema_msg", cinema_msg);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (RequestTag.getJichuSets.equals(tag)) {
			DialogUtil.showLoadDialog(this);
			FilmPicketRequest.getJichuSets(params, tag);
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// Replies for other tags are ignored, and the loading dialog is left as it is.
		if (bean == null || !RequestTag.getJichuSets.equals(bean.tag)) {
			return;
		}
		DialogUtil.dismissLoadDialog();
		// A state other than "0" or an empty obj shows the failure toast, and no seats are drawn.
		if (!"0".equals(bean.state) || bean.obj == null) {
			ToastUtil.showToast(this, "获取座位失败");
			return;
		}
		LinearLayout row = null;
		// rowNum starts at -1, so the first seat always opens a new row before any seat is added.
		int rowNum = -1;
		for (SitsBean.SitBean sit : ((SitsBean) bean.obj).seatList) {
			// A new row starts whenever the row number changes from the previous seat, so the list
			// is expected to be grouped by row. Rows 1,1,2 give two rows; rows 1,2,1 give three.
			if (sit.rowNum != rowNum) {
				rowNum = sit.rowNum;
				row = new LinearLayout(this);
				TextView label = new TextView(this);
				label.setText(rowNum + "排");
				row.addView(label);
				ll_seats.addView(row);
			}
			// PicketPayActivity reads the row and column of each picked seat
			RowColunmBean seat = new RowColunmBean();
			seat.rowId = sit.rowId;
			seat.columnId = sit.columnId;
			seat.rowNum = sit.rowNum;
			seat.columnNum = sit.columnNum;
			CheckBox cb = new CheckBox(this);
			cb.setText(sit.columnNum + "");
			// The tag is read back by the confirm handler.
			cb.setTag(seat);
			// 已售座位不可选
			cb.setEnabled(!"1".equals(sit.isLock));
			row.addView(cb);
			seats.add(cb);
		}
	}
}
