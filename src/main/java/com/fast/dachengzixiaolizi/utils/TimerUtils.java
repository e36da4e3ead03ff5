/*
 * Runs a one-minute countdown on a verification-code button: each second it disables the button
 * and shows the remaining seconds between padding strings, and on finish it re-enables the button
 * with its prompt text and white text colour.
 */
package com.fast.dachengzixiaolizi.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.landetec.travel.R;

public class TimerUtils {


	public static void startTimer(final TextView button, final Context context){
		CountDownTimer timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setEnabled(false);
				// Two-digit counts use the kongge_a padding and single digits use kongge_b, so 10
				// seconds left still gets kongge_a.
				if(millisUntilFinished /1000>9){
					button.setText(context.getString(R.string.kongge_a)+millisUntilFinished/1000+"秒"+context.getString(R.string.kongge_a));
				}else{
					button.setText(context.getString(R.string.kongge_b)+millisUntilFinished/1000+"秒"+context.getString(R.string.kongge_b));	
				}
				
				button.setTextSize(16);
			}
			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText("获取验证码");
				button.setTextColor(context.getResources().getColor(R.color.white));
			}
		};
		timer.start();
	}
	
	
}
