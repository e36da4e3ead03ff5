/*
 * Shows the settings screen: it loads the user's repayment day, lets the user pick one when none
 * is set, and saves the choice. It also opens the password-change and about pages and logs the
 * user out. finView sends a get_repayment request through loadData, and results come back in
 * onResponse, since onResume registers this activity with BaseRequest.setIcall. The Repayment
 * field keeps the last day the server confirmed. When the picker closes, that field is compared
 * with the label text to decide whether to send a set_repayment request.
 */
package com.landetec.travel.activitys.mine;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.JsonUtils;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;
import com.landetec.travel.request.mine.UserInfoRequest;
import com.landetec.travel.utils.DialogWZUtil;
import com.cyleza.db.PlanePassagerDB;
import com.cyleza.db.TrainPassagerDB;

import java.util.HashMap;

/*
 * 设置
 */
public class SettingActivity extends BaseActivity implements OnClickListener,
		IHttpCall {
	private View title_bar, img_left;
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid, setting_revise_pwd, setting_about_us, tv_huankuanri;
	TextView tv_logout;
	/**
	 * Holds the last day the server confirmed; "0" or "-0" means no day is set, which makes the
	 * label clickable. It starts empty, so onResume before any response shows empty text and locks
	 * the label.
	 */
	String Repayment = "";

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = inflater.inflate(R.layout.activity_setting, null);
		return rootView;
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		setting_revise_pwd = (TextView) findViewById(R.id.setting_revise_pwd);
		setting_about_us = (TextView) findViewById(R.id.setting_about_us);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_huankuanri = (TextView) findViewById(R.id.tv_huankuanri);
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Falls back to "0" when no user id is saved.
		params.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
		loadData(params, "get_repayment");
		
	}

	@Override
	protected void setTitleMsg() {

		img_left = View.inflate(this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("设置");
	}

	@Override
	protected void setListener() {

		setting_about_us.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SettingActivity.this.finish();
			}
		});
		
		setting_revise_pwd.setOnClickListener(this);
		tv_huankuanri.setOnClickListener(this);
		
	}
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		if (tag != null) {
			// The same id 1789 is passed to dismissDialog in onResponse, so that call closes this
			// loading dialog.
			DialogUtil.showLoadDialog(this, 1789,
					false);
			// Any other non-null tag still shows the loading dialog but sends no request.
			if("get_repayment".equals(tag)){
				UserInfoRequest.getRepayment(params, tag);
			}else if("set_repayment".equals(tag)){
				UserInfoRequest.setRepayment(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		// The dialog is dismissed before the null check, so it also closes when bean is null.
		DialogUtil.dismissDialog(1789);
		if (bean != null) {
			if (bean.tag.equals("get_repayment")) {
				if(bean.state.equals("0")){
					// Takes the "day" field from the response object as the current repayment day.
					Repayment = JsonUtils.getJsonStr(bean.obj.toString(), "day");
					// With no day set, show an arrow and allow picking; otherwise show the day and
					// lock the label.
					if(Repayment.equals("0") || "-0".equals(Repayment)){
						Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_right);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_huankuanri.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
						tv_huankuanri.setClickable(true);
					}else{
						tv_huankuanri.setText(Repayment);
						tv_huankuanri.setClickable(false);
						tv_huankuanri.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				}
			}else if (bean.tag.equals("set_repayment")){
				if(bean.state.equals("0")){
					ToastUtil.showToast(this, "还款日设置成功！");
					// The picker has already written the chosen day into the label, so its text
					// becomes the confirmed value.
					Repayment = tv_huankuanri.getText().toString();
					tv_huankuanri.setClickable(false);
					tv_huankuanri.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}else{
					ToastUtil.showToast(this, "还款日设置失败！");
					Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_right);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv_huankuanri.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					// Puts back the previous confirmed value; the label stays clickable, so the
					// user can pick again.
					tv_huankuanri.setText(Repayment);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this activity as the receiver of request responses whenever the screen comes
		// to the front.
		BaseRequest.setIcall(SettingActivity.this);
		// Applies the same rules as the get_repayment branch, so the label's state matches
		// Repayment after returning to the screen.
		if(Repayment.equals("0") || "-0".equals(Repayment)){
			Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_huankuanri.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			tv_huankuanri.setClickable(true);
		}else{
			tv_huankuanri.setText(Repayment);
			tv_huankuanri.setClickable(false);
			tv_huankuanri.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_huankuanri:
			// Only days 1 to 30 can be chosen.
			String data[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
				"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
				"21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };
			DialogWZUtil.showPicker(SettingActivity.this, tv_huankuanri, data).setOnDismissListener(
					new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							// Sends a request only when the picked day differs from the confirmed
							// one. For example, Repayment "0" and a pick of "15" sends day 15,
							// while closing the picker unchanged sends nothing.
							if(!Repayment.equals(tv_huankuanri.getText().toString())){
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("user_id", SPUtils.getString(SettingActivity.this, SPKey.USER_ID, "0"));
								params.put("day", tv_huankuanri.getText().toString());
								loadData(params, "set_repayment");
							}
						}
					});
			break;
		case R.id.setting_revise_pwd: // 修改密码
			intent = new Intent(this, AmendPwdActivity.class);
			startActivity(intent);
			break;
			
		case R.id.setting_about_us: // 关于我们
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_logout: // 退出登录
			// The login flag is cleared right away, but the user id, user info and visitor list
			// are cleared on a background thread, which may still be running when finish is
			// called.
			SPUtils.saveBoolean(this, SPKey.IS_LOGIN, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					SPUtils.saveString(SettingActivity.this, SPKey.USER_ID, "");
					SPUtils.saveString(SettingActivity.this, "user_info", "");
					SPUtils.saveString(SettingActivity.this, "youkelist", "");
				}
			}).start();
			// Exceptions from clearing the plane and train passenger stores are printed and
			// ignored, so logout still reaches finish.
			try {
				PlanePassagerDB planePassagerDB = new PlanePassagerDB(SettingActivity.this);
				if (planePassagerDB != null) {
					planePassagerDB.clear();
				}
				TrainPassagerDB PassagerDB = new TrainPassagerDB(
						SettingActivity.this);
				if (PassagerDB != null) {
					PassagerDB.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes only this activity; no other screen is started here.
			finish();
			break;
		default:
			break;
		}
	}
}
