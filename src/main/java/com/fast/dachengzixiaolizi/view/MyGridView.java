/*
 * Only forwards the XML constructor, so it behaves exactly like the parent grid view in the other
 * package.
 */
package com.fast.dachengzixiaolizi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的GridView，同com.landetec.travel.widget.MyGridView
 */
public class MyGridView extends com.landetec.travel.widget.MyGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
