// Stand-in for the ZrcListView library's SimpleHeader: the colours of the pull-down header (nothing is
// drawn by this stand-in).
package zrc.widget;

import android.content.Context;

public class SimpleHeader {

	private int textColor;
	private int circleColor;

	public SimpleHeader(Context context) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
