/*
 * Collects a name and ID number and hands them back to the caller as the "user_name" and
 * "user_card" extras, with result code 10086. Both fields must be non-empty. The back icon closes
 * the screen without setting a result.
 */
package com.landetec.travel.activitys.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.fast.dachengzixiaolizi.utils.ToastUtil;
import com.landetec.travel.R;

import java.util.HashMap;

/**
 * 授信
 */
public class LoadCardActivity extends BaseActivity {

	private FrameLayout fl_navi_left;
	private TextView fl_navi_mid;
	private View img_left;
	private EditText et_name,et_iccard;
	private Button bt_commit;
	private View title_bar;
	@Override
	protected View onCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_loadcard, null);
	}

	@Override
	protected void finView() {
		title_bar = findViewById(R.id.ic_activity);
		fl_navi_left = (FrameLayout) title_bar.findViewById(R.id.fl_navi_left);
		fl_navi_mid = (TextView) title_bar.findViewById(R.id.fl_navi_mid);

		et_name = (EditText) findViewById(R.id.et_name);
		et_iccard = (EditText) findViewById(R.id.et_iccard);
		bt_commit = (Button) findViewById(R.id.bt_commit);
	}

	@Override
	protected void setTitleMsg() {
		img_left = View.inflate(LoadCardActivity.this, R.layout.title_left_img, null);
		fl_navi_left.addView(img_left);
        fl_navi_mid.setText("授信");     
	}

	@Override
	protected void setListener() {
		bt_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_name = et_name.getText().toString();
				String str_iccard = et_iccard.getText().toString();
				// Only empty strings are rejected; no format check is done on the ID number.
				if("".equals(str_name)){
					ToastUtil.showToast(LoadCardActivity.this, "请输入姓名");
				}else if("".equals(str_iccard)){
					ToastUtil.showToast(LoadCardActivity.this, "请输入身份证号");
				}else{
					Intent intent = new Intent();
					intent.putExtra("user_name", str_name);
					intent.putExtra("user_card", str_iccard);
					// 10086 is the result code the caller must test for before reading the two
					// extras.
					setResult(10086, intent);
					finish();
				}
			}
		});
		
		// Finishing without setResult gives the caller the platform default RESULT_CANCELED with
		// no data.
		img_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
	    		finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {
		
	}

	
}
