/*
 * Declares two setters for an empty view on an implementing view.
 */
package com.landetec.travel.widget.scrollview.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View newEmptyView);
	
	void setEmptyViewInternal(View newEmptyView);
}
