// Stand-in for the ZrcListView library's SimpleFooter: the load-more footer; this stand-in draws none, so
// its colour is not kept.
package zrc.widget;

import android.content.Context;

public class SimpleFooter {

	public SimpleFooter(Context context) {
	}

	public void setCircleColor(int color) {
	}
}
