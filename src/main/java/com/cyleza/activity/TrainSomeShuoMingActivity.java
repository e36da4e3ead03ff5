/*
 * Shows fixed notes on buying, changing and refunding train tickets: onCreate drops the title bar,
 * inflates the layout, sets the header and wires the back icon, and every click closes the screen.
 */
package com.cyleza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.landetec.travel.R;

/**
 * 购票须知：notes on buying, changing and refunding train tickets. The text is in the layout.
 */
public class TrainSomeShuoMingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_some_shuoming);
		((TextView) findViewById(R.id.tv_title)).setText("购票须知");
		findViewById(R.id.iv_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
