/*
 * A full-width, content-height popup whose content is a GridView of five fixed filter labels. The
 * constructor builds the view first, then sizes the popup and sets a white background. The adapter
 * receives both this popup and the caller's TextView.
 */
package com.landetec.travel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landetec.travel.R;
import com.landetec.travel.adapters.FilterGridAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class FilterPopupWindow extends PopupWindow {
	Activity mActivity;
	GridView filter_grid;
	FilterGridAdapter gridAdapter;
	TextView textView;
	/**
	 * Filled in onCreateView; calling it a second time would append the five labels again.
	 */
	List<String> strings = new ArrayList<String>();

	public FilterPopupWindow(Activity activity, TextView textView) {
		super(activity);
		this.mActivity = activity;
		this.textView = textView;
		setContentView(onCreateView());
		setWidth(getPopWindowWidth());
		setHeight(getPopWindowHeight());
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.white));
	}

	public View onCreateView() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.filter_popupwindow_layout, null);

		filter_grid = (GridView) layout.findViewById(R.id.filter_grid);
		gridAdapter = new FilterGridAdapter(mActivity, this, textView);
		filter_grid.setAdapter(gridAdapter);

		// These labels, in this order, become the grid's items.
		strings.add("拼团");
		strings.add("景点");
		strings.add("酒店");
		strings.add("纯学生团");
		strings.add("自由行");
		gridAdapter.setData(strings);

		return layout;
	}

	protected int getPopWindowHeight() {

		return LayoutParams.WRAP_CONTENT;
	}

	protected int getPopWindowWidth() {

		return LayoutParams.MATCH_PARENT;
	}
}
