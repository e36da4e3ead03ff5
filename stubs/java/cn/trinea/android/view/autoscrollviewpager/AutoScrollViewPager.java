// Stand-in for cn.trinea's AutoScrollViewPager: a support ViewPager that, once startAutoScroll() is
// called, moves to the next page every interval milliseconds, back to the first after the last,
// until stopAutoScroll() is called.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A touch never pauses scrolling in this stub, unlike the library class, which by default stops on
 * touch and restarts on release.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** How much slower a page change slides; this stand-in keeps ViewPager's own slide. */
	public void setScrollDurationFactor(double scrollDurationFactor) {
	}

	public void startAutoScroll() {
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(next);
	}
}
