/*
 * Lists passenger identity document types and returns the tapped one to the caller as
 * "IdentityType" (label) and "IdentityCode" (code "1"–"5") with RESULT_OK, then closes. The
 * caller's "Type" extra sets the meaning of the third and fourth rows: "Plane" offers two military
 * documents and shows a fifth row, and any other value relabels rows three and four and hides the
 * fifth. onClick repeats the same "Plane" check so that the returned label matches the text shown.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetec.travel.R;

/**
 * 选择乘客证件类型
 */
public class AddPassagerIdentityActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout lin_identity_shenfenzheng, lin_identity_huzhao,
			lin_identity_junguanzheng, lin_identity_shibingzheng,
			lin_identity_taibaozheng;
	private ImageView iv_finish;
	private Intent intent;
	/**
	 * Read once in initData; onClick relies on it to map rows three and four to the same labels
	 * initData displayed.
	 */
	private String type;
	private TextView tv_add_identity_3,tv_add_identity_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addpassager_identity);
		initView();
		setListener();
		initData();
	}

	private void initData(){
		intent = getIntent();
		type = intent.getStringExtra("Type");
		// A null or unknown "Type", as well as "Train", takes the else branch.
		if ("Plane".equals(type)) {
			lin_identity_taibaozheng.setVisibility(View.VISIBLE);
			tv_add_identity_3.setText("军官证");
			tv_add_identity_4.setText("士兵证");
		} else {
			lin_identity_taibaozheng.setVisibility(View.GONE);
			tv_add_identity_3.setText("台胞证");
			tv_add_identity_4.setText("港澳通行证");
		}
	}

	private void initView() {
		lin_identity_shenfenzheng = (LinearLayout) findViewById(R.id.lin_identity_shenfenzheng);
		lin_identity_huzhao = (LinearLayout) findViewById(R.id.lin_identity_huzhao);
		lin_identity_junguanzheng = (LinearLayout) findViewById(R.id.lin_identity_junguanzheng);
		lin_identity_shibingzheng = (LinearLayout) findViewById(R.id.lin_identity_shibingzheng);
		lin_identity_taibaozheng = (LinearLayout) findViewById(R.id.lin_identity_taibaozheng);
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		tv_add_identity_3 = (TextView) findViewById(R.id.tv_add_identity_3);
		tv_add_identity_4 = (TextView) findViewById(R.id.tv_add_identity_4);
	}

	private void setListener() {
		lin_identity_shenfenzheng.setOnClickListener(this);
		lin_identity_huzhao.setOnClickListener(this);
		lin_identity_junguanzheng.setOnClickListener(this);
		lin_identity_shibingzheng.setOnClickListener(this);
		lin_identity_taibaozheng.setOnClickListener(this);
		iv_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_finish:
			finish();
			break;
		case R.id.lin_identity_shenfenzheng:
			selectType("身份证", "1");
			break;
		case R.id.lin_identity_huzhao:
			selectType("护照", "2");
			break;
		case R.id.lin_identity_junguanzheng:
			// Codes "3" and "4" mean different documents depending on the caller, so the receiver
			// must know which mode it started.
			if ("Plane".equals(type)) {
				selectType("军官证", "3");
			}else {
				selectType("台胞证", "3");
			}
			break;
		case R.id.lin_identity_shibingzheng:
			if ("Plane".equals(type)) {
				selectType("士兵证", "4");
			}else {
				selectType("港澳通行证", "4");
			}
			
			break;
		case R.id.lin_identity_taibaozheng:
			// Only reachable in "Plane" mode, because this row is hidden otherwise.
			selectType("台胞证", "5");
			break;
		default:
			break;
		}
	}

	private void selectType(String type, String code) {
		Intent intent = new Intent();
		intent.putExtra("IdentityType", type);
		intent.putExtra("IdentityCode", code);
		// The result is set before finish so the caller's onActivityResult gets it; leaving
		// through iv_finish returns no result.
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
