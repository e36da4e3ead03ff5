/*
 * Adds 0.5 before truncating, which rounds: 11dp at density 1.5 is 16.5, giving 17.
 */
package com.fast.dachengzixiaolizi.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
