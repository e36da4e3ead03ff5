// Stand-in for the ZrcListView library's SimpleFooter: the colour of the load-more footer (nothing is
// drawn by this stand-in).
package zrc.widget;

import android.content.Context;

public class SimpleFooter {

	private int circleColor;

	public SimpleFooter(Context context) {
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
