/*
 * Declares the setters a loading layout exposes: pull, release and refreshing labels, text
 * typeface, loading drawable, and an optional last-updated label.
 */
package com.landetec.travel.widget.scrollview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 这是加载布局的接口，有文本状态的一些方法。
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	public void setLoadingDrawable(Drawable imageDrawable);

	
	//无论下拉列表视图。显示子视图有一个上次更新的时间，这种方法将会在相应的子视图上设置可选的TextView
	public void setLastUpdatedLabel(CharSequence label);
}
