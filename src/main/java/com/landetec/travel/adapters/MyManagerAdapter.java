/*
 * Shows the managed activities in the rows of MoreActivityAdapter. It does this by filling the
 * same list object that was given to the parent constructor with Activitives built from
 * ManagerActivityBean.
 */
package com.landetec.travel.adapters;

import android.content.Context;

import com.landetec.travel.bean.Activitives;
import com.landetec.travel.bean.ManagerActivityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理活动（我发布的/我感兴趣的），行与更多活动相同，由MoreActivityAdapter显示
 */
public class MyManagerAdapter extends MoreActivityAdapter {

	/**
	 * The very list handed to the parent; refilling it in place is what changes the rows on
	 * screen.
	 */
	private final List<Activitives> activitives;

	public MyManagerAdapter(Context context) {
		this(context, new ArrayList<Activitives>());
	}

	/**
	 * The private constructor lets the public one create the list and share it with the parent.
	 */
	private MyManagerAdapter(Context context, List<Activitives> activitives) {
		super(context, activitives);
		this.activitives = activitives;
	}

	public void setData(List<ManagerActivityBean> beans) {
		// The list is cleared and refilled in place, not replaced, because the parent keeps the
		// reference.
		activitives.clear();
		for (ManagerActivityBean bean : beans) {
			Activitives activity = new Activitives();
			activity.id = bean.id;
			activity.title = bean.title;
			activity.image = bean.image;
			activity.g_type = bean.g_type;
			activitives.add(activity);
		}
		notifyDataSetChanged();
	}
}
