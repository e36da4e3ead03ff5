/*
 * Inherits CircleImageView's circular clipping unchanged; only the XML constructor is passed
 * through.
 */
package com.landetec.travel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，同CircleImageView
 */
public class RoundAngleImageView extends CircleImageView {

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
