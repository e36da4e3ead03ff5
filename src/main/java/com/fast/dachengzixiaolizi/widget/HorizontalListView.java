/*
 * Lays adapter views out in one row and scrolls them by moving the existing children, not by
 * scrolling the view itself. Drags call scrollItems directly; flings start the Scroller, and
 * computeScroll feeds its position deltas into scrollItems. Every path ends in fill, which adds
 * views at the edges, clamps the row to the ends and recycles off-screen views into a pool that
 * addItem reuses. mFirstPosition ties child index 0 to an adapter position and must change
 * whenever a child is added or removed at the left.
 */
package com.fast.dachengzixiaolizi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向的ListView：子项从左到右排列，左右拖动或甩动滚动，点击子项回调OnItemClickListener。
 * 只创建看得见的子项，移出屏幕的子项回收后给getView复用。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 第一个子项对应的adapter位置 */
	private int mFirstPosition;
	private boolean mDataChanged;
	private int mLastFlingX;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * onChanged keeps the current first position and offset, while onInvalidated goes back to the
	 * first item; both rebuild the children on the next layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mFirstPosition = 0;
			mDataChanged = true;
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here is needed for the detector to deliver later scroll and fling
				// events; a touch also stops a running fling.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 横向拖动时不让外层的ScrollView抢走事件
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollItems((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				// velocityX is negated so the Scroller's x grows the same way as a drag's
				// distanceX; the wide limits keep it from being clamped, and fill does the
				// clamping instead.
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// Hit-testing uses x only, and the adapter position is the child index
						// plus mFirstPosition.
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering keeps a replaced adapter from triggering relayouts of this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mFirstPosition = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			mDataChanged = false;
			// The first child's left edge is kept so a data change rebuilds the row at the same
			// scroll offset.
			int firstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
			recycleAll();
			// If the data shrank below the first position, the row restarts at item 0 with no
			// offset.
			if (mAdapter == null || mFirstPosition >= mAdapter.getCount()) {
				mFirstPosition = 0;
				firstLeft = 0;
			}
			fill(firstLeft);
		} else {
			fill(getChildCount() > 0 ? getChildAt(0).getLeft() : 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			// Only the change since the previous frame is applied: currX 0, 40, 70 scrolls by 40
			// and then by 30.
			scrollItems(x - mLastFlingX);
			mLastFlingX = x;
			postInvalidate();
		}
	}

	/** 子项整体左移dx像素（dx为负时右移），然后补齐两端 */
	private void scrollItems(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-dx);
		}
		fill(getChildAt(0).getLeft());
		invalidate();
	}

	/** 从第一个子项的左边位置firstLeft起，移除看不见的子项，补上看得见的子项，并限制在两端之内 */
	private void fill(int firstLeft) {
		if (mAdapter == null) {
			return;
		}
		int width = getWidth() - getPaddingRight();
		int start = getPaddingLeft();
		int count = mAdapter.getCount();
		// 右边补齐
		int right = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : firstLeft;
		while (right < width && mFirstPosition + getChildCount() < count) {
			right = addItem(mFirstPosition + getChildCount(), getChildCount(), right, true).getRight();
		}
		// 已到最后一项而右边留空时整体右移，但第一项不越过左端
		if (getChildCount() > 0 && mFirstPosition + getChildCount() == count && right < width) {
			// Example: content right edge 300 and last item ending at 250 give a shift of 50; at
			// position 0 with the first child at -30 and no padding, the shift is capped to 30 so
			// the first item lands on the left edge.
			int shift = width - right;
			if (mFirstPosition == 0) {
				shift = Math.min(shift, start - getChildAt(0).getLeft());
			}
			offsetItems(shift);
		}
		// 左边补齐
		int left = getChildCount() > 0 ? getChildAt(0).getLeft() : start;
		while (left > start && mFirstPosition > 0) {
			mFirstPosition--;
			left = addItem(mFirstPosition, 0, left, false).getLeft();
		}
		// 第一项不离开左端
		if (getChildCount() > 0 && mFirstPosition == 0 && getChildAt(0).getLeft() > start) {
			offsetItems(start - getChildAt(0).getLeft());
		}
		// 回收移出两端的子项
		while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
			recycle(0);
			mFirstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= width) {
			recycle(getChildCount() - 1);
		}
		// 左移后右边又露出空位时继续补齐
		right = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : start;
		while (right < width && mFirstPosition + getChildCount() < count) {
			right = addItem(mFirstPosition + getChildCount(), getChildCount(), right, true).getRight();
		}
	}

	/** 取位置position的子项放在index处，edge为它的左边(toRight)或右边 */
	private View addItem(int position, int index, int edge, boolean toRight) {
		// poll returns null when the pool is empty, so the adapter then creates a new view.
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout adds the child without requesting another layout pass, which matters
		// because this runs inside onLayout and during scrolling.
		addViewInLayout(child, index, params, true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		measureItem(child, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		int w = child.getMeasuredWidth();
		// When adding to the right, edge is the new child's left; when adding to the left, edge is
		// its right, so the child ends there.
		int l = toRight ? edge : edge - w;
		child.layout(l, getPaddingTop(), l + w, getPaddingTop() + child.getMeasuredHeight());
		return child;
	}

	private void measureItem(View child, int parentHeightSpec) {
		LayoutParams params = child.getLayoutParams();
		// Only a positive fixed width is exact; WRAP_CONTENT and MATCH_PARENT both measure
		// unconstrained, so each item picks its own width.
		int widthSpec = params != null && params.width > 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = ViewGroup.getChildMeasureSpec(parentHeightSpec, 0,
				params != null ? params.height : LayoutParams.MATCH_PARENT);
		child.measure(widthSpec, heightSpec);
	}

	private void offsetItems(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
	}

	private void recycle(int index) {
		mRecycled.add(getChildAt(index));
		removeViewsInLayout(index, 1);
	}

	private void recycleAll() {
		while (getChildCount() > 0) {
			recycle(0);
		}
	}
}
