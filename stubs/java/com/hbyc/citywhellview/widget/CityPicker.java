// Stand-in for the hbyc city wheel's CityPicker (a view for XML): shows the adapter's current item between
// an up and a down arrow; tapping an arrow moves one item. Starts at the first item.
package com.hbyc.citywhellview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hbyc.citywhellview.widget.adapters.ArrayPickerAdapter;

public class CityPicker extends LinearLayout {

	private ArrayPickerAdapter adapter;
	private int current;
	private final TextView value;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		addView(arrow("▲", -1));
		value = new TextView(context);
		value.setGravity(Gravity.CENTER);
		value.setPadding(0, 20, 0, 20);
		addView(value, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(arrow("▼", 1));
	}

	private TextView arrow(String text, final int step) {
		TextView arrow = new TextView(getContext());
		arrow.setText(text);
		arrow.setGravity(Gravity.CENTER);
		arrow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null && adapter.getItemsCount() > 0) {
					current = Math.max(0, Math.min(adapter.getItemsCount() - 1, current + step));
					show();
				}
			}
		});
		return arrow;
	}

	private void show() {
		value.setText(adapter.getItemsCount() > 0 ? adapter.getItem(current) : "");
	}

	public void setViewAdapter(ArrayPickerAdapter adapter) {
		this.adapter = adapter;
		current = 0;
		show();
	}

	/** How many items the wheel shows; this stand-in shows the current one only. */
	public void setVisibleItems(int count) {
	}

	/** The wheel's fading shadows; this stand-in draws none. */
	public void setShadowColor(int start, int middle, int end) {
	}

	public void setPickerBackground(int resId) {
		setBackgroundResource(resId);
	}

	/** The band behind the current item. */
	public void setPickerForeground(int resId) {
		value.setBackgroundResource(resId);
	}

	/** The lines around the current item; this stand-in draws none. */
	public void setPickerLine(int colorRes) {
	}

	public int getCurrentItem() {
		return current;
	}
}
