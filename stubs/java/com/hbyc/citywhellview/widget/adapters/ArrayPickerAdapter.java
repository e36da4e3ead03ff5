// Stand-in for the hbyc city wheel's ArrayPickerAdapter: the String[] a CityPicker picks from.
package com.hbyc.citywhellview.widget.adapters;

import android.content.Context;

public class ArrayPickerAdapter {

	private final String[] items;

	public ArrayPickerAdapter(Context context, String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
