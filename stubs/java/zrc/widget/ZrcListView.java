// Stand-in for the ZrcListView library's ZrcListView: a ListView with pull-to-refresh and load-more
// callbacks. refresh() plays the pull-down: it calls the refresh listener. Once startLoadMore() is called,
// showing the last row calls the load-more listener, again only after setLoadMoreSuccess() and when rows
// were added since (or after a refresh); stopLoadMore() turns it off. Positions are those of the ListView.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class ZrcListView extends ZrcAbsListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(ZrcListView parent, View view, int position, long id);
	}

	private OnStartListener refreshListener;
	private OnStartListener loadMoreListener;
	private OnScrollListener scrollListener;
	private boolean loadMoreOn;
	private boolean loadingMore;
	/** Row count when the last load-more started; -1 after a refresh. */
	private int loadMoreCount = -1;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			checkLoadMore();
		}
	};

	public ZrcListView(Context context) {
		super(context);
		init();
	}

	public ZrcListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(ZrcListView.this, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					scrollListener.onScroll(ZrcListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				checkLoadMore();
			}
		});
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		checkLoadMore();
	}

	private void checkLoadMore() {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		if (loadMoreOn && !loadingMore && loadMoreListener != null && count > 0 && count != loadMoreCount
				&& getChildCount() > 0 && getLastVisiblePosition() >= count - 1) {
			loadingMore = true;
			loadMoreCount = count;
			post(new Runnable() {
				@Override
				public void run() {
					loadMoreListener.onStart();
				}
			});
		}
	}

	/** The header, footer and row animations are not drawn by this stand-in. */
	public void setHeadable(SimpleHeader header) {
	}

	public void setFootable(SimpleFooter footer) {
	}

	public void setItemAnimForTopIn(int animRes) {
	}

	public void setItemAnimForBottomIn(int animRes) {
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadMoreListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position, id);
			}
		});
	}

	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return listener.onItemLongClick(ZrcListView.this, view, position, id);
			}
		});
	}

	/** The pull-down: asks the app to reload. */
	public void refresh() {
		if (refreshListener != null) {
			refreshListener.onStart();
		}
	}

	public void setRefreshSuccess() {
		loadMoreCount = -1;
	}

	/**
	 * The text is dropped here, while ZrcListView shows it in its header as the refresh result;
	 * the fail variant below also drops its text and resets the load-more count just as success
	 * does.
	 */
	public void setRefreshSuccess(String msg) {
		loadMoreCount = -1;
	}

	public void setRefreshFail(String msg) {
		loadMoreCount = -1;
	}

	public void startLoadMore() {
		loadMoreOn = true;
		post(check);
	}

	public void setLoadMoreSuccess() {
		loadingMore = false;
		post(check);
	}

	public void stopLoadMore() {
		loadMoreOn = false;
		loadingMore = false;
	}
}
