/*
 * Shows the guide layout. Its start button opens MainActivity and finishes this screen, so
 * pressing back from the main screen does not return here. It sets no title and loads no data.
 */
package com.landetec.travel.activitys.public_;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fast.dachengzixiaolizi.base.BaseActivity;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;

import java.util.HashMap;

/**
 * 首次启动的引导页
 */
public class GuiadAct extends BaseActivity {

	private Button bt_start;

	@Override
	protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_guiad, null);
	}

	@Override
	protected void finView() {
		bt_start = (Button) findViewById(R.id.bt_start);
	}

	@Override
	protected void setTitleMsg() {

	}

	@Override
	protected void setListener() {
		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuiadAct.this, MainActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void loadData(HashMap<String, String> params, String tag) {

	}
}
