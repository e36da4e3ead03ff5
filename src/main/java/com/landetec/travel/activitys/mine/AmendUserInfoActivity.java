/*
 * Edits one field of the user profile: the intent's "type" extra names the field and the
 * "userInfo" extra supplies the current profile map. setMap picks one of four editors: a school
 * picker (province, city, district, then school), a hometown picker (province, city), sex radio
 * buttons, or a plain text box. Each picker step sends a CreditRequest, and onResponse opens a
 * choose dialog bound to the matching TextView; the save button reads the resulting ids from
 * CreditIDUtils. Saving writes the new value into the map and sends the whole map as
 * "update_user_info"; a one-button result dialog then closes the screen.
 */
package com.landetec.travel.activitys.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetec.travel.R;
import com.landetec.travel.bean.DistrictBean;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.mine.CreditRequest;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.utils.CreditIDUtils;
import com.landetec.travel.utils.DialogWZUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @类描述：修改個人资料界面
 */
public class AmendUserInfoActivity extends BaseActivity implements
		View.OnClickListener, IHttpCall {
	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private FrameLayout fl_navi_right;
	private View img_left;
	private View img_right;

	/**
	 * Replaced in setMap by the map from the intent; saving writes the edited value into it under
	 * AmendType and sends every entry as request parameters.
	 */
	HashMap<String, String> userInfo = new HashMap<String, String>();
	private EditText amend_item;// 需要修改的item
	/**
	 * Both the key into userInfo and the selector of the editor shown; it is compared with
	 * equals() throughout, so the "type" extra must be present.
	 */
	private String AmendType = null;// item的类型

	private LinearLayout amend_school;
	private TextView school_province;// 学校所在省
	private TextView school_city;// 學校所在市
	private TextView school_district;// 學校所在区域
	private TextView get_school;// 选择学校
	private LinearLayout amend_home;// 家乡省份显示父布局
	private TextView home_province;// 家乡所在省
	private TextView home_city;// 家乡所在市
	private LinearLayout amend_sex;// 性别选择父布局
	private RadioButton amend_man;// 性别：男
	private RadioButton amend_woman;// 性别：女

	/**
	 * Filled from the district response and turned into HomeCityBean rows when the school chooser
	 * opens.
	 */
	public List<DistrictBean.SchoolBean> schoolBeans = new ArrayList<DistrictBean.SchoolBean>();
	/**
	 * Set to 1, 2 or 3 when the school-mode province, city or district list arrives, not when an
	 * item is picked; the school chooser opens only at 3.
	 */
	private int shoolIndex = -1;// 当前选中的级数

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_amend_user_info, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_right = (FrameLayout) title_bar
				.findViewById(R.id.fl_navi_right);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		CreditIDUtils.startId();
		AmendType = getIntent().getStringExtra("type");

		amend_item = (EditText) findViewById(R.id.amend_item);
		amend_school = (LinearLayout) findViewById(R.id.amend_school);
		school_province = (TextView) findViewById(R.id.school_province);
		school_city = (TextView) findViewById(R.id.school_city);
		school_district = (TextView) findViewById(R.id.school_district);
		get_school = (TextView) findViewById(R.id.get_school);
		amend_home = (LinearLayout) findViewById(R.id.amend_home);
		home_province = (TextView) findViewById(R.id.home_province);
		home_city = (TextView) findViewById(R.id.home_city);
		amend_sex = (LinearLayout) findViewById(R.id.amend_sex);
		amend_man = (RadioButton) findViewById(R.id.amend_man);
		amend_woman = (RadioButton) findViewById(R.id.amend_woman);
		// Must run last here, since it reads AmendType and uses the views found above.
		setMap();
	}

	@SuppressWarnings("unchecked")
	private void setMap() {
		userInfo = (HashMap<String, String>) getIntent().getSerializableExtra(
				"userInfo");
		// equals() is called on the name extras here, so the caller must pass them, using "" for
		// unset; an empty value shows a placeholder instead.
		if (AmendType.equals("school_id")) {//修改学校所在地
			amend_school.setVisibility(View.VISIBLE);
			amend_item.setVisibility(View.GONE);
			String provinceName = getIntent().getStringExtra("provinceName");
			String cityName = getIntent().getStringExtra("cityName");
			String districtName = getIntent().getStringExtra("districtName");
			String schoolName = getIntent().getStringExtra("schoolName");

			school_province.setText(provinceName.equals("") ? "省"
					: provinceName);
			school_city.setText(cityName.equals("") ? "市" : cityName);
			school_district.setText(districtName.equals("") ? "区"
					: districtName);
			get_school.setText(schoolName.equals("") ? "请选择学校" : schoolName);

		} else if (AmendType.equals("province")) {//修改家乡所在地
			amend_home.setVisibility(View.VISIBLE);
			amend_item.setVisibility(View.GONE);

			// Text is replaced only for non-empty names; otherwise the layout's own text stays.
			if(!getIntent().getStringExtra("provinceName").equals("")){
				home_province.setText(getIntent().getStringExtra("provinceName"));
			}
			if(!getIntent().getStringExtra("cityName").equals("")){
				home_city.setText(getIntent().getStringExtra("cityName"));
			}
		} else if (AmendType.equals("sex")) {//修改性别
			amend_sex.setVisibility(View.VISIBLE);
			amend_item.setVisibility(View.GONE);
			// Sex is stored as "0" (woman) or "1" (man); any other number leaves both buttons
			// unchecked, and a non-numeric value throws NumberFormatException.
			switch (Integer.parseInt(userInfo.get(AmendType))) {
			case 0:
				amend_woman.setChecked(true);
				break;
			case 1:
				amend_man.setChecked(true);
				break;
			}

		} else {
			// The current value is shown only as a hint, so the box starts empty and must be typed
			// into before saving does anything.
			if (!userInfo.get(AmendType).equals("")) {
				amend_item.setHint(userInfo.get(AmendType));
			} else {
				amend_item.setHint("请输入" + getIntent().getStringExtra("title"));
			}
		}

	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		// The same "title" extra is reused in the hint and in the save result message.
		fl_navi_mid.setText(getIntent().getStringExtra("title"));
		img_right = View.inflate(this, R.layout.title_right_text, null);
		TextView textView = (TextView) img_right
				.findViewById(R.id.title_right_btn);
		textView.setText("保存");
		fl_navi_right.addView(img_right);
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AmendType.equals("school_id")) {//保存修改学校所在地信息

					// All four ids must be non-empty; otherwise a toast is shown and no request is
					// sent.
					if (!CreditIDUtils.provinceId.equals("")
							&& !CreditIDUtils.cityId.equals("")
							&& !CreditIDUtils.districtId.equals("")
							&& !CreditIDUtils.schoolId.equals("")) {
						userInfo.put(AmendType, CreditIDUtils.schoolId);
						loadData(userInfo, "update_user_info");
					} else {
						ToastUtil.showToast(AmendUserInfoActivity.this,
								"学校地址未修改");
					}

				} else if (AmendType.equals("province")) {//保存修改家乡所在地信息
					if (!CreditIDUtils.provinceId.equals("")
							&& !CreditIDUtils.cityId.equals("")) {
						// The hometown saves two keys: the province id under "province" and the
						// city id under "city".
						userInfo.put(AmendType, CreditIDUtils.provinceId);
						userInfo.put("city", CreditIDUtils.cityId);
						loadData(userInfo, "update_user_info");
					} else {
						ToastUtil.showToast(AmendUserInfoActivity.this,
								"家乡地址未修改");
					}
				} else if (AmendType.equals("sex")) {//保存修改性别信息
					// 性别：0 女 1 男
					int sex = amend_woman.isChecked() ? 0 : 1;
					// Sends only on a real change. For example, with stored "1" and "man" checked,
					// sex is 1 and only a toast appears; checking "woman" gives 0, so "0" is
					// stored and sent.
					if (Integer.parseInt(userInfo.get(AmendType)) != sex) {
						userInfo.put(AmendType, sex + "");
						loadData(userInfo, "update_user_info");
					} else {
						ToastUtil.showToast(AmendUserInfoActivity.this, "性别未修改");
					}

				} else {
					// Empty input is ignored without any message.
					if (!amend_item.getText().toString().equals("")) {
						userInfo.put(AmendType, amend_item.getText()
								.toString());
						loadData(userInfo, "update_user_info");
					}
				}

			}
		});

		home_province.setOnClickListener(this);
		home_city.setOnClickListener(this);
		school_province.setOnClickListener(this);
		school_city.setOnClickListener(this);
		school_district.setOnClickListener(this);
		get_school.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String CMD) {
		if (CMD != null) {
			// Dialog id 1789 is dismissed by that same id in onResponse, so the two must match.
			DialogUtil.showLoadDialog(this, 1789, false);
			if ("update_user_info".equals(CMD)) {
				UserInfoRequest.updateUserInfo(params, CMD);
			} else if ("get_province".equals(CMD)) {
				CreditRequest.getProvince(params, CMD);
			} else if ("get_city".equals(CMD)) {
				CreditRequest.getCity(params, CMD);
			} else if ("get_district".equals(CMD)) {
				CreditRequest.getDistrict(params, CMD);
			}

		}

	}

	@Override
	public void onResponse(MessageBean bean) {
		// Dismissed before the null check, so even a null response clears the loading dialog.
		DialogUtil.dismissDialog(1789);
		if (bean != null) {
			if ("update_user_info".equals(bean.tag)) {//修改信息
				String title;
				// A state of "0" means success; any other state reports failure.
				if (bean.state.equals("0")) {
					title = "提示\n\n修改" + getIntent().getStringExtra("title") + "成功";
				} else {
					title = "提示\n\n修改" + getIntent().getStringExtra("title") + "失败";
				}

				// The screen finishes when this dialog is dismissed, whether the update succeeded
				// or failed.
				DialogUtil.showForOneButton(this, title).setOnDismissListener(
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface arg0) {
								DialogUtil.dismissDialog(DialogUtil.oneButtonId);
								finish();
							}
						});

			} else if ("get_province".equals(bean.tag)) {
				//获取省份
				if ("0".equals(bean.state)) {
					if (AmendType.equals("school_id")) {
						// The level is recorded only in school mode; the hometown flow never
						// reaches the school chooser.
						shoolIndex = 1;
						setDialog(bean.obj.toString(), "provinceId",
								school_province);
					} else if (AmendType.equals("province")) {
						setDialog(bean.obj.toString(), "provinceId",
								home_province);
					}
					
				}
			} else if ("get_city".equals(bean.tag)) {
				//获取城市
				if ("0".equals(bean.state)) {

					if (AmendType.equals("school_id")) {
						shoolIndex = 2;
						setDialog(bean.obj.toString(), "cityId", school_city);
					} else if (AmendType.equals("province")) {
						setDialog(bean.obj.toString(), "cityId", home_city);
					}

				}
			} else if ("get_district".equals(bean.tag)) {
				//获取区域
				if ("0".equals(bean.state)) {

					// Unlike the province and city arrays handled by setDialog, the district
					// payload is one object carrying both the zone list and the school list for
					// that area.
					Gson gson = new Gson();
					DistrictBean districtBean = new DistrictBean();
					districtBean = gson.fromJson(bean.obj.toString(),
							DistrictBean.class);
					schoolBeans = districtBean.school;
					shoolIndex = 3;
					DialogWZUtil.showChooseDialog(
							AmendUserInfoActivity.this,
							"districtId", school_district, districtBean.zone)
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									CreditIDUtils.emptyDistrict();
								}
							});

				}
			}

		}
	}

	/**
	 * 复用弹出框
	 */
	private void setDialog(String obj, final String type, TextView textView) {
		// Shared by the province and city lists. obj must be a JSON array of HomeCityBean. type is
		// passed to the chooser, and it also picks the CreditIDUtils method run on dismiss:
		// emptyProvince for "provinceId" and emptyCity for any other value.
		Gson gson = new Gson();
		List<HomeCityBean> cusBeans = new ArrayList<HomeCityBean>();
		cusBeans = gson.fromJson(obj,
				new TypeToken<List<HomeCityBean>>() {
				}.getType());
		DialogWZUtil.showChooseDialog(AmendUserInfoActivity.this, type,
				textView, cusBeans).setOnDismissListener(
				new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						if (type.equals("provinceId")) {
							CreditIDUtils.emptyProvince();
						} else {
							CreditIDUtils.emptyCity();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// A fresh map on every click, so the clear() calls below find nothing to remove.
		HashMap<String, String> params = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.school_province:
			loadData(params, "get_province");
			break;
		case R.id.school_city:
			params.clear();
			// The city list is requested for whichever province id CreditIDUtils holds at the
			// moment, and the district list for its city id.
			params.put("area_id", CreditIDUtils.provinceId);
			loadData(params, "get_city");
			break;
		case R.id.school_district:
			params.clear();
			params.put("area_id", CreditIDUtils.cityId);
			loadData(params, "get_district");
			break;
		case R.id.get_school:

			// Blocks the school chooser until a district response has loaded schoolBeans.
			if (3 != shoolIndex) {
				ToastUtil.showToast(getApplicationContext(), "请先选择省、市、区");
				break;
			}
			List<HomeCityBean> cityBeans = new ArrayList<HomeCityBean>();
			// School id and name are copied into area_id and area_name so the generic HomeCityBean
			// chooser can list schools.
			for (int i = 0; i < schoolBeans.size(); i++) {
				HomeCityBean cityBean = new HomeCityBean();
				cityBean.area_id = schoolBeans.get(i).school_id;
				cityBean.area_name = schoolBeans.get(i).school_name;
				cityBeans.add(cityBean);
			}
			DialogWZUtil.showChooseDialog(AmendUserInfoActivity.this,
					"schoolId", get_school, cityBeans);
			break;
		case R.id.home_province:
			loadData(params, "get_province");
			break;
		case R.id.home_city:
			params.clear();
			params.put("area_id", CreditIDUtils.provinceId);
			loadData(params, "get_city");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Responses reach onResponse through the IHttpCall set here. Registering again on every
		// resume points them back at this screen after another screen has set itself.
		BaseRequest.setIcall(this);
	}

}
