/*
 * Shows the bus ticket page at Constant.getCar in a WebView with JavaScript and DOM storage on,
 * and keeps every followed link inside that WebView. While the page loads, wb_loading shows the
 * progress percentage and the WebView is hidden. At 100% the text stays up one more second; then a
 * timer task swaps the two views back. initView must run before initData, because the progress
 * callback uses wb_loading. The WebView is stopped and destroyed in onDestroy.
 */
package com.cyleza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.landetec.travel.R;
import com.cyleza.dao.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class CarActivity extends Activity implements OnClickListener{
	private TextView tv_title,wb_loading;
	private ImageView iv_finish;
	private WebView wb_car;
	/**
	 * One timer serves every delayed swap; a new task is scheduled on it each time progress
	 * reaches 100.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car);
		
		initView();
		setListener();
		initData();
		
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initData() {
		wb_car = (WebView) findViewById(R.id.wb_car);
		wb_car.getSettings().setJavaScriptEnabled(true);
		wb_car.getSettings().setDomStorageEnabled(true);
		wb_car.loadUrl(Constant.getCar);
		// Loading the URL here and returning true keeps navigation in this WebView instead of
		// passing links to another app.
		wb_car.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wb_car.setWebChromeClient(new WebChromeClient() {
		      @Override
		      public void onProgressChanged(WebView view, int newProgress) {
		          // At 100 the loading text is still shown, and the switch to the page is delayed
		          // 1000 ms through the timer.
		          if (newProgress == 100) {
		              wb_loading.setVisibility(View.VISIBLE);
		              wb_loading.setText("加载中。。\n"+newProgress + "%");
		              wb_car.setVisibility(View.INVISIBLE);
		              task = new TimerTask() {
		                  @Override
		                  public void run() {

		                      // The timer runs this on its own thread, so the view changes are
		                      // posted to wb_loading's thread rather than made here.
		                      task.cancel();
		                      wb_loading.post(new Runnable() {
		                          @Override
		                          public void run() {
		                              wb_loading.setVisibility(View.GONE);
		                              wb_car.setVisibility(View.VISIBLE);

		                          }
		                      });
		                  }
		              };
		              timer.schedule(task, 1000);
		          } else {
		              wb_loading.setVisibility(View.VISIBLE);
		              wb_loading.setText("加载中。。。\n"+newProgress + "%");
		              wb_car.setVisibility(View.INVISIBLE);

		          }
		      }
		  });
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_c_title);
		// Sets the heading to the Chinese for bus tickets.
		tv_title.setText("汽车票");
		iv_finish = (ImageView) findViewById(R.id.iv_finish);
		wb_loading = (TextView) findViewById(R.id.wb_loading);
	}
	
	private void setListener() {
		iv_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_finish:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping and then destroying releases the WebView when the screen goes away.
		wb_car.stopLoading();
		wb_car.destroy();
	}
	
}
