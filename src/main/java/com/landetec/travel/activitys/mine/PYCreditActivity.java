/*
 * Collects a credit application (education level, major, enrollment date, a
 * province→city→district→school selection, dormitory and address details and an emergency contact)
 * and posts it to the server. Each click builds a parameter map and calls loadData with a tag.
 * loadData shows a loading dialog and starts the matching CreditRequest call, and the reply comes
 * back through onResponse, which branches on the same tag. The location pickers share state
 * through CreditIDUtils: the city request reads provinceId and the district request reads cityId.
 * The school list is filled only by a district reply, so the pickers must be used in that order.
 * onResume registers this activity with BaseRequest so that replies reach onResponse.
 */
package com.landetec.travel.activitys.mine;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landetec.travel.R;
import com.landetec.travel.bean.DistrictBean;
import com.landetec.travel.bean.DistrictBean.SchoolBean;
import com.landetec.travel.bean.HomeCityBean;
import com.landetec.travel.request.mine.CreditRequest;
import com.landetec.travel.utils.CreditIDUtils;
import com.landetec.travel.utils.DialogWZUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PYCreditActivity extends BaseActivity implements OnClickListener, IHttpCall {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private TextView educational_background;
	private EditText edit_major;
	private TextView education_years;
	private TextView credit_province;
	private TextView get_city;
	private TextView get_district;
	private TextView get_school;
	private EditText edit_lou;
	private EditText edit_ceng;
	private EditText edit_sushe;
	private EditText detail_address;
	private Button credit_submit;
	private EditText edit_jinname;
	private EditText edit_jinphone;
	
	/**
	 * Schools from the last successful district reply. The list is empty until a get_district
	 * reply succeeds and is replaced by each later one, so the school picker lists nothing before
	 * a district has been fetched.
	 */
	public List<SchoolBean> schoolBeans = new ArrayList<SchoolBean>();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pycredit, null);
	}

	@Override
	protected void finView() {
		title_bar = this.findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		// Called during view setup, before any picker on this screen can read the CreditIDUtils
		// ids.
		CreditIDUtils.startId();

		educational_background = (TextView) findViewById(R.id.educational_background);
		edit_major = (EditText) findViewById(R.id.edit_major);
		education_years = (TextView) findViewById(R.id.education_years);
		credit_province = (TextView) findViewById(R.id.credit_province);
		get_city = (TextView) findViewById(R.id.get_city);
		get_district = (TextView) findViewById(R.id.get_district);
		get_school = (TextView) findViewById(R.id.get_school);
		edit_lou = (EditText) findViewById(R.id.edit_lou);
		edit_ceng = (EditText) findViewById(R.id.edit_ceng);
		edit_sushe = (EditText) findViewById(R.id.edit_sushe);
		detail_address = (EditText) findViewById(R.id.detail_address);
		credit_submit = (Button) findViewById(R.id.credit_submit);
		edit_jinname = (EditText) findViewById(R.id.edit_jinname);
		edit_jinphone = (EditText) findViewById(R.id.edit_jinphone);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);

		fl_navi_mid.setText("授信");
	}

	@Override
	protected void setListener() {
		// The inflated image on the left of the title bar acts as the back button and just closes
		// the screen.
		img_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 选择学历
		educational_background.setOnClickListener(this);
		// 选择入学时间
		education_years.setOnClickListener(this);
		// 选择省份
		credit_province.setOnClickListener(this);
		// 选择城市
		get_city.setOnClickListener(this);
		// 选择地区
		get_district.setOnClickListener(this);
		// 选择学校
		get_school.setOnClickListener(this);
		// 提交
		credit_submit.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// A null tag sends nothing and shows no dialog. Each of the four known tags shows the
		// loading dialog before its request starts, and onResponse dismisses it when the reply
		// arrives.
		if (tag != null) {
			DialogUtil.showLoadDialog(this);
			if ("get_province".equals(tag)) {
				CreditRequest.getProvince(params, tag);
			} else if ("get_city".equals(tag)) {
				CreditRequest.getCity(params, tag);
			} else if ("get_district".equals(tag)) {
				CreditRequest.getDistrict(params, tag);
			} else if ("submit_credit_v1".equals(tag)) {
				CreditRequest.submitCredit(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The loading dialog is dismissed for every non-null reply, whatever its tag. In the three
		// location branches, a state other than "0" opens no picker and shows no message.
		if (bean != null) {
			DialogUtil.dismissLoadDialog();
			if ("get_province".equals(bean.tag)) {
				if ("0".equals(bean.state)) {

					setDialog(bean.obj.toString(), "provinceId", credit_province);
				}
			} else if ("get_city".equals(bean.tag)) {
				if ("0".equals(bean.state)) {

					setDialog(bean.obj.toString(), "cityId", get_city);
				}
			} else if ("get_district".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					Gson gson = new Gson();
					DistrictBean districtBean = new DistrictBean();
					// One district reply carries both lists: zone feeds the district picker shown
					// next, and school is kept in schoolBeans for the later school picker.
					districtBean = gson.fromJson(bean.obj.toString(), DistrictBean.class);

					// 获取学校
					schoolBeans = districtBean.school;
					DialogWZUtil.showChooseDialog(PYCreditActivity.this, "districtId", get_district, districtBean.zone).setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							CreditIDUtils.emptyDistrict();
						}
					});

				}
			} else if ("submit_credit_v1".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					ToastUtil.showToast(PYCreditActivity.this, "提交成功！");

					// Returns result code 10086 to the calling activity before closing.
					setResult(10086);
					finish();
				} else {
					// On failure, obj is read as the server's message text, and appending "" turns
					// a null message into the text "null".
					String desc = (String) bean.obj;

					ToastUtil.showToast(PYCreditActivity.this, desc + "");
				}
			}
		}
	}

	/**
	 * Parses a JSON array into HomeCityBean items and shows them in the chooser bound to textView,
	 * with type naming the CreditIDUtils id the choice belongs to. On dismissal "provinceId" calls
	 * emptyProvince and any other type calls emptyCity. Here it is called only with "provinceId"
	 * and "cityId".
	 */
	private void setDialog(String obj, final String type, TextView textView) {
		Gson gson = new Gson();
		List<HomeCityBean> cusBeans = new ArrayList<HomeCityBean>();
		cusBeans = gson.fromJson(obj, new TypeToken<List<HomeCityBean>>() {
		}.getType());
		DialogWZUtil.showChooseDialog(PYCreditActivity.this, type, textView, cusBeans).setOnDismissListener(new OnDismissListener() {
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
	public void onClick(View view) {
		// A fresh map is made for each click, so the clear() calls below always run on an empty
		// map.
		HashMap<String, String> params = new HashMap<String, String>();
		switch (view.getId()) {
			case R.id.educational_background:
				String name[] = new String[] { "专科", "本科" };
				DialogWZUtil.showPicker(this, educational_background, name);
				break;
			case R.id.education_years:
				DialogUtil.showTimeDialog(this, education_years, false);
				break;
			case R.id.credit_province:
				loadData(params, "get_province");
				break;
			case R.id.get_city:
				params.clear();
				params.put("area_id", CreditIDUtils.provinceId);
				loadData(params, "get_city");
				break;
			case R.id.get_district:
				params.clear();
				params.put("area_id", CreditIDUtils.cityId);
				loadData(params, "get_district");
				break;
			case R.id.get_school:
				// Each school is copied into a HomeCityBean, with school_id as area_id and
				// school_name as area_name, so that the same chooser used for areas can list
				// schools.
				List<HomeCityBean> cityBeans = new ArrayList<HomeCityBean>();
				for (int i = 0; i < schoolBeans.size(); i++) {
					HomeCityBean cityBean = new HomeCityBean();
					cityBean.area_id = schoolBeans.get(i).school_id;
					cityBean.area_name = schoolBeans.get(i).school_name;
					cityBeans.add(cityBean);
				}
				DialogWZUtil.showChooseDialog(PYCreditActivity.this, "schoolId", get_school, cityBeans).setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						Log.e("--provinceId--", CreditIDUtils.provinceId);
					}
				});
				break;
			case R.id.credit_submit:
				params.clear();
				// Nothing is validated before this submit. user_id falls back to "0" when none is
				// stored, and real_name and idcard come from the "name" and "card" intent extras.
				params.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
				params.put("real_name", this.getIntent().getStringExtra("name"));
				params.put("idcard", this.getIntent().getStringExtra("card"));
				params.put("c_province", CreditIDUtils.provinceId);
				params.put("c_city", CreditIDUtils.cityId);
				params.put("c_district", CreditIDUtils.districtId);
				params.put("school_id", CreditIDUtils.schoolId);
				params.put("house", edit_lou.getText().toString());
				params.put("floor", edit_ceng.getText().toString());
				params.put("home_num", edit_sushe.getText().toString());
				params.put("c_address", detail_address.getText().toString());
				params.put("school_intime", education_years.getText().toString());
				// Only the exact text "专科" maps to "3". "本科" and any other text, including an
				// unpicked label, map to "4".
				if (educational_background.getText().toString().equals("专科")) {
					params.put("school_system", "3");
				} else {
					params.put("school_system", "4");
				}
				params.put("major", edit_major.getText().toString());
				params.put("urgent_man", edit_jinname.getText().toString());
				params.put("urgent_phone", edit_jinphone.getText().toString());
				loadData(params, "submit_credit_v1");
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registered on every resume so that BaseRequest delivers replies to this activity's
		// onResponse.
		BaseRequest.setIcall(this);
	}

}
