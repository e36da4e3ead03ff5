/*
 * Adds no behaviour to com.cyleza.views.SideBar; only the XML constructor is passed through.
 */
package com.landetec.travel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市列表右侧的字母索引条，同com.cyleza.views.SideBar（含OnTouchingLetterChangedListener）
 */
public class SideBar extends com.cyleza.views.SideBar {

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
