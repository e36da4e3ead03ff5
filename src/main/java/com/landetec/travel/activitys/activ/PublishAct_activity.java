/*
 * Form for publishing an activity: the user names it, links a product, picks a cover image and
 * extra pictures, sets a deadline, a start place and a destination, writes an introduction, and
 * then submits it to the server. Pickers report back through onActivityResult, keyed by request
 * code. panduan checks the form and turns it into request parameters, loadData sends them, and
 * onResponse reports success or failure. setListener needs img_left, which only setTitleMsg
 * creates, and the static is_iv_uppicture flag decides where a picked picture goes.
 */
package com.landetec.travel.activitys.activ;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.activitys.public_.LoginActivity;
import com.landetec.travel.adapters.PicGridAdapter;
import com.landetec.travel.request.activity.ActivityRequest;
import com.landetec.travel.utils.DialogWZUtil;
import com.landetec.travel.utils.PictureUtils;
import com.landetec.travel.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PublishAct_activity extends BaseActivity implements View.OnClickListener, IHttpCall {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private EditText et_actname;
	private TextView tv_lianproduct;
	private LinearLayout ll_act_pic;
	private ImageView iv_uppicture;
	private MyGridView iv_add_pic;
	private TextView tv_stop_time;
	private TextView tv_start_adr;
	private TextView tv_stop_adr;
	private EditText et_shuru;
	private Button bt_fabu;
	private ImageLoader imageLoader;
	private WindowManager windowManager;
	/**
	 * Public and static, so its value is shared across instances; true sends the next picked
	 * picture to the cover image, false adds it to the picture grid.
	 */
	public static boolean is_iv_uppicture = false;
	/**
	 * Local path of the cover image; it stays null until a picture is picked while is_iv_uppicture
	 * is true, and panduan will not submit while it is null.
	 */
	String iv_uppicture_url = null;
	private String productId = null;
	/**
	 * Sent as g_type: "4" by default, "5" when launched with a freeId, and otherwise whatever type
	 * RelateProductActivit returns.
	 */
	private String productType = "4";
	PicGridAdapter gridAdapter;
	/**
	 * Local paths of the extra pictures in the order they were picked; each one becomes one
	 * indexed introduction_image parameter.
	 */
	public ArrayList<String> gridBeans = new ArrayList<String>();

	@Override
	protected View onCreateView(LayoutInflater inflater, android.os.Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_publishact, null);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match the startActivityForResult calls in onClick: 4 is the linked
		// product, 3 the start place and 2 the destination; any other code is handled as a picture
		// result.
		if (requestCode == 4) {
			// This branch checks only that data is present, not resultCode, so the picker's back
			// button (which sends RESULT_OK with an empty id and name) also replaces the current
			// values.
			if (data != null) {
				productId = data.getStringExtra("id");
				productType = data.getStringExtra("type");
				tv_lianproduct.setText(data.getStringExtra("name"));
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK)
				tv_stop_adr.setText(data.getStringExtra("name"));
		}
		else if (requestCode == 3) {
			if (resultCode == RESULT_OK)
				tv_start_adr.setText(data.getStringExtra("name"));
		}else {
			// PictureUtils is called before resultCode is checked, so it also sees cancelled
			// results; the returned path is used only on RESULT_OK.
			String picture = PictureUtils.pictureUtils(this, requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if (is_iv_uppicture) {
					iv_uppicture_url = picture;
					imageLoader.displayImage("file:///" + iv_uppicture_url, iv_uppicture);
				} else {
					// 适配器更新数据
					gridBeans.add(picture);
					// After each add, the adapter is given the whole list again.
					gridAdapter.setData(gridBeans);
				}
			}
		}

	};

	@Override
	protected void finView() {
		windowManager = getWindowManager();
		gridAdapter = new PicGridAdapter(this);
		imageLoader = ImageLoader.getInstance();
		title_bar = this.findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) findViewById(R.id.fl_navi_mid);
		et_actname = (EditText) findViewById(R.id.et_actname);
		tv_lianproduct = (TextView) findViewById(R.id.tv_lianproduct);
		// 如果有产品id传过来，要填上数据
		if (getIntent().hasExtra("freeId")) {
			productId = getIntent().getStringExtra("freeId");
			productType = "5";
			if (getIntent().hasExtra("freeName")) {
				tv_lianproduct.setText(getIntent().getStringExtra("freeName"));
			}
		}
		iv_uppicture = (ImageView) findViewById(R.id.iv_uppicture);
		tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
		tv_start_adr = (TextView) findViewById(R.id.tv_start_adr);
		tv_stop_adr = (TextView) findViewById(R.id.tv_stop_adr);
		et_shuru = (EditText) findViewById(R.id.et_shuru);
		ll_act_pic = (LinearLayout) findViewById(R.id.ll_act_pic);
		iv_add_pic = (MyGridView) findViewById(R.id.iv_add_pic);
		// A transparent selector hides the default highlight on tapped grid cells.
		iv_add_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		iv_add_pic.setAdapter(gridAdapter);
		bt_fabu = (Button) findViewById(R.id.bt_fabu);
	}

	@Override
	protected void setListener() {
		iv_uppicture.setOnClickListener(this);
		tv_start_adr.setOnClickListener(this);
		tv_stop_adr.setOnClickListener(this);
		tv_stop_time.setOnClickListener(this);
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// When the intent carries an isActivity extra, the linked-product label gets no click
		// listener, so the product passed in cannot be changed here.
		if (!getIntent().hasExtra("isActivity"))
			tv_lianproduct.setOnClickListener(this);
		bt_fabu.setOnClickListener(this);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("发布活动");
	}

	@Override
	protected void loadData(HashMap<String, String> map, String tag) {
		// A null tag does nothing; any other tag shows loading dialog 1006, but only activity_add
		// sends a request, and onResponse closes that dialog.
		if (tag != null) {
			DialogUtil.showLoadDialog(this, 1006, false);
			if ("activity_add".equals(tag)) {
				ActivityRequest.setActivitySub(map, tag);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_fabu:
			// Declared final so the confirm listener can capture it; a fresh map is built on each
			// tap, so a failed check leaves nothing behind.
			final HashMap<String, String> map = new HashMap<String, String>();
			// Login state is read from shared preferences; when the user is not logged in, the
			// login prompt is offered and the form is not checked.
			if (!SPUtils.getBoolean(this, SPKey.IS_LOGIN, false)) {
				gotoLogin();
			} else {
				String title;
				// panduan both checks the form and fills map; the confirm dialog appears only when
				// it returns true, and confirming sends that filled map.
				if (panduan(map)) {
					title = "提示" + "\n\n" + "确认发布活动?";
					DialogUtil.showForTwoButton(this, title, "取消", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog(10001);
							loadData(map, "activity_add");
						}
					});
				}
			}
			break;
		case R.id.tv_lianproduct:
			Intent intent = new Intent();
			intent.setClass(PublishAct_activity.this, RelateProductActivit.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.iv_uppicture:
			// 活动图片
			is_iv_uppicture = true;
			DialogWZUtil.showPicDialog(this, windowManager);
			break;
		case R.id.tv_stop_time:
			// The chosen deadline is written straight into tv_stop_time, and panduan later reads
			// it back as end_time.
			DialogUtil.showTimeDialog(this, tv_stop_time, true);
			break;
		case R.id.tv_start_adr:// 出发地
			Intent i = new Intent();
			i.setClass(this, ChooseAddressActivity.class);
			startActivityForResult(i, 3);
			break;
		case R.id.tv_stop_adr:// 目的地
			Intent intent1 = new Intent();
			intent1.setClass(this, ChooseAddressActivity.class);
			startActivityForResult(intent1, 2);
			break;
		}
	}

	/**
	 * 判断是否非空，并填充可以上传的map
	 * 
	 * @param map 要填充的上传参数
	 * @return 信息完整时返回true
	 */
	private boolean panduan(HashMap<String, String> map) {
		boolean a = false;
		// uid (set to "0" when no user id is stored), g_type and the picture keys are added before
		// any check, so the map holds them even when the method returns false.
		String user_id = SPUtils.getString(this, SPKey.USER_ID, "0");
		map.put("uid", user_id);
		map.put("g_type", productType);

		for (int i = 0; i < gridBeans.size(); i++) {
			Log.e("--URL--", gridBeans.get(i));
			// For example, two grid pictures produce the keys introduction_image[0] and
			// introduction_image[1].
			map.put("introduction_image" + "[" + i + "]", gridBeans.get(i));
		}
		// This first check fires only when all five text fields are empty; otherwise the checks
		// below run in order, and the first one that fails shows its own toast and leaves the
		// result false.
		if (et_actname.getText().toString().equals("") && tv_stop_time.getText().toString().equals("")
				&& tv_start_adr.getText().toString().equals("") && tv_stop_adr.getText().toString().equals("")
				&& et_shuru.getText().toString().equals("")) {
			ToastUtil.showToast(this, "请将活动信息填写完整！");
		} else if (iv_uppicture_url == null) {
			ToastUtil.showToast(this, "请选择活动封面图！");
		} else if (et_actname.getText().toString().equals("")) {
			ToastUtil.showToast(this, "活动名称不能为空");
		} else if (tv_stop_time.getText().toString().equals("")) {
			ToastUtil.showToast(this, "活动截止时间不能为空");
		} else if (tv_start_adr.getText().toString().equals("")) {
			ToastUtil.showToast(this, "活动出发地不能为空");
		} else if (tv_stop_adr.getText().toString().equals("")) {
			ToastUtil.showToast(this, "活动目的地不能为空");
		} else if (et_shuru.getText().toString().equals("")) {
			ToastUtil.showToast(this, "活动简介不能为空");
		} else {
			map.put("title", et_actname.getText().toString());
			map.put("image", iv_uppicture_url);
			// g_id comes from productId, which stays null when no product was linked or passed in.
			map.put("g_id", productId);

			Calendar now = Calendar.getInstance();
			Date currentTime = now.getTime();
			// 开始时间为当天日期
			DateFormat curFormater = DateFormat.getDateInstance();
			String preMonday = curFormater.format(currentTime);

			map.put("start_time", preMonday);
			Log.e("开始时间", preMonday);
			map.put("end_time", tv_stop_time.getText().toString());
			Log.e("结束时间", tv_stop_time.getText().toString());
			map.put("chufadi", tv_start_adr.getText().toString());
			map.put("mudidi", tv_stop_adr.getText().toString());
			map.put("introduction", et_shuru.getText().toString());
			a = true;
		}
		return a;
	}

	private void gotoLogin() {
		String title = "提示" + "\n" + "您还未登录,确定去登录吗?";
		DialogUtil.showForTwoButton(this, title, "取消", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog(10001);
				startActivity(new Intent(PublishAct_activity.this, LoginActivity.class));
			}
		});
	}

	@Override
	public void onResponse(MessageBean result) {
		// The loading dialog is closed before any check, so it also closes when the result is
		// null.
		DialogUtil.dismissDialog(1006);
		if (result == null)
			return;
		// A state of "0" means success; any other state for activity_add shows a failure toast,
		// and results with other tags are ignored.
		if ("activity_add".equals(result.tag) && !"0".equals(result.state)) {
			ToastUtil.showToast(this, "活动发布失败");
		} else if ("activity_add".equals(result.tag)) {
			String title1 = "提示" + "\n\n" + "活动发布成功";
			// On success, the screen finishes only after the user dismisses the one-button dialog.
			DialogUtil.showForOneButton(this, title1).setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					DialogUtil.dismissDialog(DialogUtil.oneButtonId);
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hands this activity, as an IHttpCall, to BaseRequest.setIcall every time the screen
		// resumes.
		BaseRequest.setIcall(this);
	}
}
