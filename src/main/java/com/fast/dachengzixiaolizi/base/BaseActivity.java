/*
 * Subclasses only fill in the abstract steps; this class fixes their order and never calls
 * loadData itself, leaving each screen to choose when to request data.
 */
package com.fast.dachengzixiaolizi.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

/**
 * 所有界面的基类: onCreate 依次调用 onCreateView → setContentView → finView → setTitleMsg → setListener
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = onCreateView(getLayoutInflater(), savedInstanceState);
		// Must come before finView, since findViewById finds nothing until the content view is
		// set.
		setContentView(view);
		finView();
		setTitleMsg();
		setListener();
	}

	/** 加载布局 */
	protected abstract View onCreateView(LayoutInflater inflater, Bundle savedInstanceState);

	/** 查找控件 */
	protected abstract void finView();

	/** 设置标题 */
	protected abstract void setTitleMsg();

	/** 设置监听 */
	protected abstract void setListener();

	/** 请求数据 */
	protected abstract void loadData(HashMap<String, String> params, String tag);
}
