/*
 * Calls the listener with true each time scrolling arrives at the bottom. onScrollChanged works
 * out whether the view's lower edge has reached the first child's measured height and stores the
 * answer in isBottom, so staying at the bottom never repeats the call.
 */
package com.landetec.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部时回调一次，用于加载更多；离开底部后再次到底才会再回调
 */
public class BottomScrollView extends ScrollView {

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	private OnScrollToBottomListener onScrollToBottom;
	private boolean isBottom;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t > 0 keeps an unscrolled view from counting; e.g. a view 800 high over a 2000 child
		// reaches the bottom at t = 1200.
		boolean bottom = getChildCount() > 0 && t > 0
				&& t + getHeight() >= getChildAt(0).getMeasuredHeight();
		if (bottom && !isBottom && onScrollToBottom != null) {
			onScrollToBottom.onScrollBottomListener(true);
		}
		isBottom = bottom;
	}
}
