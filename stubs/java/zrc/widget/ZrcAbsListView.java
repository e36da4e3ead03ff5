// Stand-in for the ZrcListView library's ZrcAbsListView: the list base class and its scroll listener.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public abstract class ZrcAbsListView extends ListView {

	public interface OnScrollListener {
		void onScrollStateChanged(ZrcAbsListView view, int scrollState);

		void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public ZrcAbsListView(Context context) {
		super(context);
	}

	public ZrcAbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
