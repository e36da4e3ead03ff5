/*
 * ScrollView that turns a downward drag at the top into an elastic pull. onTouchEvent keeps startY
 * as the anchor and offset as half the distance below it, and pull() moves the first child down by
 * offset while scaling the header from its bottom edge. On UP or CANCEL the content snaps back,
 * and onTurn fires if the pull passed a third of the header's height; without a header only the
 * content moves.
 */
package com.landetec.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView：在顶部继续下拉时内容随手指下移，头部背景图同时拉伸填满空出的部分；
 * 松手后回弹，下拉超过头部高度的三分之一时回调OnTurnListener.onTurn()。
 */
public class PullScrollView extends ScrollView {

	public interface OnTurnListener {
		void onTurn();
	}

	private ImageView header;
	private OnTurnListener turnListener;
	private float startY = -1;
	private float offset;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeader(ImageView header) {
		this.header = header;
	}

	public void setOnTurnListener(OnTurnListener turnListener) {
		this.turnListener = turnListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() > 0) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// While the content is scrolled, or no DOWN was seen, the anchor follows the
				// finger, so a pull only counts from the moment the top is reached.
				if (startY < 0 || getScrollY() > 0) {
					startY = ev.getY();
				}
				float lastOffset = offset;
				// Halved for resistance and never below 0: a 300px drag gives an offset of 150.
				offset = Math.max(0, (ev.getY() - startY) / 2);
				// lastOffset > 0 lets a move back above the anchor run one final pull(0);
				// consuming the event keeps the scroll view from scrolling during a pull.
				if (offset > 0 || lastOffset > 0) {
					pull(offset);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (offset > 0) {
					// Decided before offset is reset; with a 300px header, pulls beyond 100 turn.
					boolean turn = header != null && offset > header.getHeight() / 3f;
					offset = 0;
					pull(0);
					if (turn && turnListener != null) {
						turnListener.onTurn();
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 内容下移distance，头部以底边为轴放大到正好填满上方空出的部分 */
	private void pull(float distance) {
		View content = getChildAt(0);
		content.setTranslationY(distance);
		if (header != null && header.getHeight() > 0) {
			// Height 300 pulled by 150 scales to 1.5, so with the pivot on the bottom edge the
			// header grows 150px upward and fills exactly the gap.
			float scale = (header.getHeight() + distance) / header.getHeight();
			header.setPivotX(header.getWidth() / 2f);
			header.setPivotY(header.getHeight());
			header.setScaleX(scale);
			header.setScaleY(scale);
		}
	}
}
