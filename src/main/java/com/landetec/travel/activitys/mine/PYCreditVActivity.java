/*
 * Collects a shorter verification form (a province→city→district→school selection plus dormitory
 * building, floor and room), checks that it is complete, and posts it with the user id and the
 * "type" intent extra. Clicks build a parameter map and go through loadData, which shows a loading
 * dialog and starts the CreditRequest call named by the tag. onResponse branches on the same tag
 * when the reply arrives. The pickers share the CreditIDUtils ids: the city request reads
 * provinceId, the district request reads cityId, and the school list comes only from a district
 * reply, so the pickers must be used in that order.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class PYCreditVActivity extends BaseActivity implements OnClickListener, IHttpCall {

	private View title_bar;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;

	private TextView credit_province;
	private TextView get_city;
	private TextView get_district;
	private TextView get_school;
	private EditText edit_lou;
	private EditText edit_ceng;
	private EditText edit_sushe;
	private Button pycredit_submit;
	
	/**
	 * Schools from the last successful district reply. Until such a reply arrives the list stays
	 * empty, so the school picker lists nothing.
	 */
	public List<SchoolBean> schoolBeans = new ArrayList<SchoolBean>();

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pycredit_v, null);
	}

	@Override
	protected void finView() {
		title_bar = this.findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		// Called during view setup, before any picker here can read the CreditIDUtils ids.
		CreditIDUtils.startId();

		credit_province = (TextView) findViewById(R.id.credit_province);
		get_city = (TextView) findViewById(R.id.get_city);
		get_district = (TextView) findViewById(R.id.get_district);
		get_school = (TextView) findViewById(R.id.get_school);
		edit_lou = (EditText) findViewById(R.id.edit_lou);
		edit_ceng = (EditText) findViewById(R.id.edit_ceng);
		edit_sushe = (EditText) findViewById(R.id.edit_sushe);
		pycredit_submit = (Button) findViewById(R.id.pycredit_submit);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);

		fl_navi_mid.setText("授信");
	}

	@Override
	protected void setListener() {
		img_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 选择省份
		credit_province.setOnClickListener(this);
		// 选择城市
		get_city.setOnClickListener(this);
		// 选择地区
		get_district.setOnClickListener(this);
		// 选择学校
		get_school.setOnClickListener(this);
		// 提交
		pycredit_submit.setOnClickListener(this);
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// A null tag sends nothing and shows no dialog. Each known tag shows the loading dialog,
		// which onResponse dismisses.
		if (tag != null) {
			DialogUtil.showLoadDialog(this);
			if ("get_province".equals(tag)) {
				CreditRequest.getProvince(params, tag);
			} else if ("get_city".equals(tag)) {
				CreditRequest.getCity(params, tag);
			} else if ("get_district".equals(tag)) {
				CreditRequest.getDistrict(params, tag);
			} else if ("submit_py".equals(tag)) {
				CreditRequest.submitV(params, tag);
			}
		}
	}

	/**
	 * Parses a JSON array into HomeCityBean items for the chooser bound to textView. On dismissal
	 * a "provinceId" chooser calls emptyProvince and any other type calls emptyCity, and here it
	 * is called only for province and city.
	 */
	private void setDialog(String obj, final String type, TextView textView) {
		Gson gson = new Gson();
		List<HomeCityBean> cusBeans = new ArrayList<HomeCityBean>();
		cusBeans = gson.fromJson(obj, new TypeToken<List<HomeCityBean>>() {
		}.getType());
		DialogWZUtil.showChooseDialog(PYCreditVActivity.this, type, textView, cusBeans).setOnDismissListener(new OnDismissListener() {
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
	public void onResponse(MessageBean bean) {
		// The loading dialog is dismissed for every non-null reply, and a non-"0" state in the
		// location branches opens no picker.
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
					// The district reply holds both zone, shown now in the district picker, and
					// school, kept for the school picker.
					districtBean = gson.fromJson(bean.obj.toString(), DistrictBean.class);

					// 获取学校
					schoolBeans = districtBean.school;
					DialogWZUtil.showChooseDialog(PYCreditVActivity.this, "districtId", get_district, districtBean.zone).setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							CreditIDUtils.emptyDistrict();
						}
					});
				}
			} else if ("submit_py".equals(bean.tag)) {
				if ("0".equals(bean.state)) {
					ToastUtil.showToast(PYCreditVActivity.this, "认证申请提交成功！");
					// Returns result code 10010 to the caller. A rejected submission shows a fixed
					// message and ignores bean.obj.
					setResult(10010);
					finish();
				} else {
					ToastUtil.showToast(PYCreditVActivity.this, "认证申请提交失败！");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		HashMap<String, String> params = new HashMap<String, String>();
		switch (view.getId()) {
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
				// Each school is copied into a HomeCityBean (school_id to area_id, school_name to
				// area_name) so that the area chooser can list schools.
				List<HomeCityBean> cityBeans = new ArrayList<HomeCityBean>();
				for (int i = 0; i < schoolBeans.size(); i++) {
					HomeCityBean cityBean = new HomeCityBean();
					cityBean.area_id = schoolBeans.get(i).school_id;
					cityBean.area_name = schoolBeans.get(i).school_name;
					cityBeans.add(cityBean);
				}
				DialogWZUtil.showChooseDialog(PYCreditVActivity.this, "schoolId", get_school, cityBeans).setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						Log.e("--provinceId--", CreditIDUtils.provinceId);
					}
				});
				break;
			case R.id.pycredit_submit:
				// The check runs in two steps. First, a missing province or an empty building,
				// floor or room field asks for complete input. Otherwise, an empty city, district
				// or school id is reported as not matching the province, so a chosen province and
				// city with no district stops here. The province test in the second step always
				// holds, because the first step has already failed.
				if (CreditIDUtils.provinceId.equals("") || edit_lou.getText().toString().equals("") || edit_ceng.getText().toString().equals("") || edit_sushe.getText().toString().equals("")) {
					ToastUtil.showToast(PYCreditVActivity.this, "请将信息填写完整");
				} else if (!CreditIDUtils.provinceId.equals("") && (CreditIDUtils.cityId.equals("") || CreditIDUtils.districtId.equals("") || CreditIDUtils.schoolId.equals(""))) {
					ToastUtil.showToast(PYCreditVActivity.this, "请选择的市/区/学校信息与省份不对应！");
				} else {
					params.clear();
					// Only school_id is sent from the location chain, and the province, city and
					// district ids serve only the check above.
					params.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
					params.put("type_id", this.getIntent().getStringExtra("type"));
					params.put("school_id", CreditIDUtils.schoolId);
					params.put("house", edit_lou.getText().toString());
					params.put("floor", edit_ceng.getText().toString());
					params.put("home_num", edit_sushe.getText().toString());
					loadData(params, "submit_py");
				}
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
