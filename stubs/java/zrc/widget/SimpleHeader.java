// Stand-in for the ZrcListView library's SimpleHeader: the pull-down header; this stand-in draws none, so
// its colours are not kept.
package zrc.widget;

import android.content.Context;

public class SimpleHeader {

	public SimpleHeader(Context context) {
	}

	public void setTextColor(int color) {
	}

	public void setCircleColor(int color) {
	}
}
