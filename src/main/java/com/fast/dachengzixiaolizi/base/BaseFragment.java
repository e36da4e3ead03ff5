/*
 * Fixes the order in which subclasses build, wire and bind their view; loadData is declared but
 * never called here.
 */
package com.fast.dachengzixiaolizi.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 所有Fragment的基类: onCreateView() → onViewCreated(View) → setClickLister()
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Saved at attach, so it is already set when onCreateView runs.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Calls the no-argument overload, so inflater and container are ignored and subclasses
		// inflate their layout on their own.
		View view = onCreateView();
		// This is the one-argument abstract method, not Fragment's onViewCreated(View, Bundle),
		// and it runs before the view is returned.
		onViewCreated(view);
		setClickLister();
		return view;
	}

	/** 加载布局 */
	public abstract View onCreateView();

	/** 查找控件 */
	public abstract void onViewCreated(View view);

	/** 设置监听 */
	public abstract void setClickLister();

	/** 请求数据 */
	public abstract void loadData(Map<String, String> params, String tag);
}
