/*
 * Only forwards the XML constructor to CircleImageView, so layouts can reference it under this
 * package name.
 */
package com.fast.dachengzixiaolizi.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.landetec.travel.widget.CircleImageView;

/**
 * 圆形头像，同CircleImageView
 */
public class RoundImageView extends CircleImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
