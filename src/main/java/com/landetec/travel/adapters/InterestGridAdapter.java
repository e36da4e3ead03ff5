/*
 * Turns the interest entries of an activity detail into Love items, which the avatar grid of
 * XingQvAdapter then displays.
 */
package com.landetec.travel.adapters;

import android.content.Context;

import com.landetec.travel.bean.ActivityDetailResult;
import com.landetec.travel.bean.Love;

import java.util.ArrayList;
import java.util.List;

/**
 * 感兴趣的人的头像宫格，同XingQvAdapter，数据是详情里的InterestBean
 */
public class InterestGridAdapter extends XingQvAdapter {

	public InterestGridAdapter(Context context) {
		super(context);
	}

	public void setData(List<ActivityDetailResult.InterestBean> beans) {
		List<Love> loves = new ArrayList<Love>();
		// Only user_id and face are copied; the grid uses only face.
		for (ActivityDetailResult.InterestBean bean : beans) {
			Love love = new Love();
			love.user_id = bean.user_id;
			love.face = bean.face;
			loves.add(love);
		}
		setDatas(loves);
	}
}
