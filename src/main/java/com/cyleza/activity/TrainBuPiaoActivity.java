/*
 * Shows a fixed notice on buying or making up a fare on board: onCreate drops the title bar,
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
 * 补票说明页：how to buy a ticket on board or make up a fare. The text is in the layout.
 */
public class TrainBuPiaoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_bupiao);
		((TextView) findViewById(R.id.tv_title)).setText("补票说明");
		findViewById(R.id.iv_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
