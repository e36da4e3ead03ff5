/*
 * Confirmation screen after an installment purchase, with empty BaseActivity hooks. Its three
 * public handlers taking a View each open another screen and finish this one: back and shop open
 * MainActivity, while order opens MyOrderActivity with the extra "From" set to "Stages".
 */
package com.landetec.travel.activitys.public_;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.MyOrderActivity;

import java.util.HashMap;

/**
 *类描述：分期付款购买成功
 */
public class StagesPaySuccessfulActivity extends BaseActivity {
	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_stages_pay_successfully, null);
	}

	@Override
	protected void finView() {

	}

	@Override
	protected void setTitleMsg() {

	}

	@Override
	protected void setListener() {

	}
    
	//返回首页
	public void back(View v)
	{
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void shop(View v){
		Intent intent=new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void order(View v){
		Intent intent=new Intent(this,MyOrderActivity.class);
		intent.putExtra("From", "Stages");
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}

}
