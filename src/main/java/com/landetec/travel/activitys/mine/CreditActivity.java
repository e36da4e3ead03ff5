/*
 * Shows three credit-authorization levels as buttons, fetches their status from the server, and
 * drives the first level through the CreditApp SDK. finView ends with getCredit, whose
 * "get_credit_type" response disables each button marked "y" or "f". The first button swaps the
 * button panel for a name/ID-card form; bt_commit validates the form and requests signed
 * parameters, then passes them to creditApp.authenticate, whose listener opens PYCreditActivity.
 * The v2 and v3 buttons submit directly once level one is "y"; otherwise they open
 * PYCreditVActivity for a result. All server calls go through loadData, and onResponse routes the
 * replies by tag; onResume registers this activity as the BaseRequest callback.
 */
package com.landetec.travel.activitys.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.bean.MessageBean;
import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.interfac.IHttpCall;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.google.gson.Gson;
import com.landetec.travel.R;
import com.landetec.travel.bean.CreditTypeBean;
import com.landetec.travel.bean.RESData;
import com.landetec.travel.request.mine.CreditRequest;
import com.landetec.travel.request.mine.MineRequest;

import java.util.HashMap;
import java.util.Set;

@SuppressLint("InflateParams")
public class CreditActivity extends BaseActivity implements View.OnClickListener, IHttpCall {
	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private TextView credit_btn, credit_btn_v2,credit_btn_v3;
	private LinearLayout ll_credit, ll_loadcard;
	private EditText et_name, et_iccard;
	private Button bt_commit;
	private View title_bar;
	private String user_id;
	private CreditApp creditApp;
	/**
	 * Status of each level as strings; replaced on every "get_credit_type" response. onClick reads
	 * v1 to choose between a direct submit and opening the level form.
	 */
	CreditTypeBean typeBean ;

	/**
	 * The last validated name and ID number, kept as fields so the SDK listener's onComplete can
	 * forward them to PYCreditActivity.
	 */
	String user_name = "";
	String user_card = "";
	/**
	 * True while the ID form panel is visible; the back button uses it to return to the button
	 * panel instead of finishing.
	 */
	private boolean is_cardshow = false;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Read once here for loadZhima; the other requests reread the id with the default "0".
		user_id = SPUtils.getString(CreditActivity.this, SPKey.USER_ID, "");
		Context contex = getApplicationContext();
		// Uses the application context; the instance is released in onDestroy through
		// CreditApp.destroy.
		creditApp = CreditApp.getOrCreateInstance(contex);
		return inflater.inflate(R.layout.activity_credit, null);
	}

	@Override
	protected void finView() {
		typeBean = new CreditTypeBean();
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);
		credit_btn = (TextView) findViewById(R.id.credit_btn);
		credit_btn_v2 = (TextView) findViewById(R.id.credit_btn_v2);
		credit_btn_v3 = (TextView) findViewById(R.id.credit_btn_v3);
		ll_credit = (LinearLayout) findViewById(R.id.ll_credit);
		ll_loadcard = (LinearLayout) findViewById(R.id.ll_loadcard);
		et_name = (EditText) findViewById(R.id.et_name);
		et_iccard = (EditText) findViewById(R.id.et_iccard);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		// Runs only after every view is bound, because the response handler writes to all three
		// buttons.
		getCredit();
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(CreditActivity.this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
		fl_navi_mid.setText("授信");
	}

	@Override
	protected void setListener() {
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is hidden before validation, so a failed check leaves the typed text in
				// the hidden fields.
				is_cardshow = false;
				ll_credit.setVisibility(View.VISIBLE);
				ll_loadcard.setVisibility(View.GONE);
				getMsg();
			}
		});

		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back first closes the ID form if it is open, and finishes only from the button
				// panel.
				if (is_cardshow) {
					is_cardshow = false;
					ll_credit.setVisibility(View.VISIBLE);
					ll_loadcard.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		});
		credit_btn.setOnClickListener(this);
		credit_btn_v2.setOnClickListener(this);
		credit_btn_v3.setOnClickListener(this);
	}

	private void getCredit() {
		HashMap<String, String> maps = new HashMap<>();
		// Falls back to "0" when no user id is stored.
		maps.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
		loadData(maps, "get_credit_type");
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		// A null tag does nothing. Otherwise the loading dialog is shown before the request, and
		// onResponse dismisses it.
		if (tag != null) {
			DialogUtil.showLoadDialog(CreditActivity.this);
			if ("get_rseparam".equals(tag)) {
				MineRequest.getRsaParam(params, tag);
			} else if ("get_credit_type".equals(tag)) {
				CreditRequest.getCreditType(params, tag);
			} else if ("credit_submit_v2".equals(tag)) {
				// v2 and v3 use the same request, and the tag tells their responses apart in
				// onResponse.
				CreditRequest.setCreditV(params, tag);
			} else if ("credit_submit_v3".equals(tag)) {
				CreditRequest.setCreditV(params, tag);
			}
		}
	}

	@Override
	public void onResponse(MessageBean bean) {
		if (bean != null) {
			// Dismissed for every non-null response, whatever its tag or state.
			DialogUtil.dismissLoadDialog();
			if ("get_rseparam".equals(bean.tag)) {
				// Only state "0" moves on to the SDK; any other state leaves the screen unchanged.
				if ("0".equals(bean.state)) {
					RESData data_ = (RESData) bean.obj;
					// The server-supplied params and sign go straight into the SDK. Its outcome
					// arrives through iCreditListener, and onActivityResult forwards activity
					// results to the SDK.
					creditApp.authenticate(this, "YOUR_APP_ID", "YOUR_CHANNEL_ID", data_.params, data_.sign, null,
							iCreditListener);
				}
			}else if ("credit_submit_v2".equals(bean.tag) || "credit_submit_v3".equals(bean.tag)){
				if ("0".equals(bean.state)) {
					ToastUtil.showToast(this, "提交成功");
				} else {
					ToastUtil.showToast(this, "提交失败");
				}
				// Statuses are reloaded after success and after failure, so the buttons show the
				// server's current state.
				getCredit();
			}else if ("get_credit_type".equals(bean.tag)){
				
				Gson gson =new Gson();
				// bean.obj is turned back into text with toString and then parsed as JSON.
				typeBean = gson.fromJson(bean.obj.toString(),CreditTypeBean.class);
				// "y" disables the button and shows "verified"; "f" disables it and shows "under
				// review"; any other value leaves it enabled with its layout text. Example:
				// v1="y", v2="f", v3="n" gives verified, under review, clickable.
				if (typeBean.v1.equals("y")) {
					
					credit_btn.setEnabled(false);
					credit_btn.setText("已认证");
					
				} else if (typeBean.v1.equals("f")){
					credit_btn.setEnabled(false);
					credit_btn.setText("审核中");
				}
				if (typeBean.v2.equals("y")) {
					
					credit_btn_v2.setEnabled(false);
					credit_btn_v2.setText("已认证");
					
				} else if (typeBean.v2.equals("f")){
					credit_btn_v2.setEnabled(false);
					credit_btn_v2.setText("审核中");
				}
				if (typeBean.v3.equals("y")) {
					
					credit_btn_v3.setEnabled(false);
					credit_btn_v3.setText("已认证");
					
				} else if (typeBean.v3.equals("f")){
					credit_btn_v3.setEnabled(false);
					credit_btn_v3.setText("审核中");
				}
			}
		}
	}

	/**
	 * Type "2" maps to tag "credit_submit_v2"; any other type, such as "3", maps to
	 * "credit_submit_v3".
	 */
	private void CreditSubmit(String type) {
		HashMap<String, String> maps = new HashMap<>();
		maps.put("user_id", SPUtils.getString(this, SPKey.USER_ID, "0"));
		maps.put("type_id", type);
		if (type.equals("2")) {
			loadData(maps, "credit_submit_v2");
		} else {
			loadData(maps, "credit_submit_v3");
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent creditV2;
		switch (view.getId()) {
		case R.id.credit_btn:
			// Level one stays inside this activity by swapping panels, and is_cardshow lets back
			// undo the swap.
			is_cardshow = true;
			ll_credit.setVisibility(View.GONE);
			ll_loadcard.setVisibility(View.VISIBLE);
			break;
		case R.id.credit_btn_v2:
			// Both v2 and v3 test v1, the first level's status, not their own.
			if (typeBean.v1.equals("y")) {
				CreditSubmit("2");
				
			} else {
				 // The "type" extra carries the level. Request code 10086 makes onActivityResult
				 // reload statuses when the result code is 10010.
				 creditV2 = new Intent(this,PYCreditVActivity.class);
				creditV2.putExtra("type", "2");
				startActivityForResult(creditV2,10086);
			}
			break;
		case R.id.credit_btn_v3:
			if (typeBean.v1.equals("y")) {
				CreditSubmit("3");
				
			} else {
				 creditV2 = new Intent(this,PYCreditVActivity.class);
				creditV2.putExtra("type", "3");
				// Started for a result, as v2 is, so returning from it reloads the statuses in
				// onActivityResult.
				startActivityForResult(creditV2,10086);
			}
			break;
		default:
			break;
		}
	}
	private void getMsg() {
		String str_name = et_name.getText().toString();
		String str_iccard = et_iccard.getText().toString();
		// Only an empty field is rejected; whitespace-only input passes.
		if ("".equals(str_name)) {
			ToastUtil.showToast(this, "请输入姓名");
		} else if ("".equals(str_iccard)) {
			ToastUtil.showToast(this, "请输入身份证号");
		} else {
			user_name = str_name;
			user_card = str_iccard;
			loadZhima(user_name, user_card);
		}
	}
	/**
	 * 芝麻信用认证
	 */
	private void loadZhima(String user_name, String user_card) {
		HashMap<String, String> maps = new HashMap<>();
		maps.put("user_id", user_id);
		// Builds key=value pairs joined by "&", with JSON objects embedded in them. Example: name
		// "Li" and card "123" give identity_param={ "certNo" : "123",  "name" : "Li",  "certType"
		// : "IDENTITY_CARD"}. The values are inserted as typed.
		String stre = "identity_type=2&identity_param={ \"certNo\" : \"" + user_card + "\","
				+ "  \"name\" : \"" + user_name + "\","
				+ "  \"certType\" : \"IDENTITY_CARD\"" + "}"
				+ "&biz_params={" + "  \"auth_code\" : \"M_APPSDK\"" + "}";
		maps.put("params", stre);
		loadData(maps, "get_rseparam");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on every resume so that responses reach the screen in front, since other
		// screens register themselves the same way.
		BaseRequest.setIcall(this);
	}

	/**
	 * The SDK reports its outcome here after authenticate. Only onComplete continues the flow.
	 */
	ICreditListener iCreditListener = new ICreditListener() {
		public void onComplete(Bundle result) {
			// A null result is ignored with no message.
			if (result != null) {
				Intent credit = new Intent(CreditActivity.this, PYCreditActivity.class);
				credit.putExtra("name", user_name);
				credit.putExtra("card", user_card);
				// Request code 10016; onActivityResult finishes this screen when that activity
				// returns result code 10086.
				startActivityForResult(credit,10016);
			}
		}

		public void onError(Bundle error) {
			Toast.makeText(CreditActivity.this, "授信失败", Toast.LENGTH_SHORT).show();
			if (error != null) {
				Set<String> keys = error.keySet();
				for (String k : keys) {
				}
			}
		}

		public void onCancel() {
			Toast.makeText(CreditActivity.this, "取消授信", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 调用授权之后结果返回
		CreditApp.onActivityResult(requestCode, resultCode, data);
		// Every result is given to the SDK first, and only then are this screen's two request
		// codes checked.
		if (requestCode == 10016 && resultCode == 10086) {
			finish();
		}
		if (requestCode == 10086 && resultCode == 10010) {
			getCredit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK instance obtained in onCreateView.
		CreditApp.destroy();
	}
}
