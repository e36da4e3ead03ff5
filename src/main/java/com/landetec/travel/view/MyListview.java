/*
 * A ZrcListView subclass whose constructors only forward to the parent. setMsg must be called
 * separately to attach a styled header, a footer and item entry animations.
 */
package com.landetec.travel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.landetec.travel.R;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyListview extends ZrcListView {

	public MyListview(Context context) {
		super(context);
		
	}
	
	public MyListview(Context context, AttributeSet attrs) {
        // Passing android.R.attr.listViewStyle gives an XML-inflated instance the platform list
        // style as its default.
        super(context, attrs, android.R.attr.listViewStyle);

    }

    public MyListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    
    /**
     * None of this runs from the constructors, so a list without this call has no header, footer
     * or item animations.
     */
    public void setMsg(Context context){
    	
    	SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		this.setHeadable(header);

		// *********************************
		// 设置加载更多⑴（可选）
		// *********************************
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		this.setFootable(footer);

		// *********************************
		// 设置列表项出现动画（可选）
		// *********************************
		this.setItemAnimForTopIn(R.anim.topitem_in);
		this.setItemAnimForBottomIn(R.anim.bottomitem_in);

    }

}
