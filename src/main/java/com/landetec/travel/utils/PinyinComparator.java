/*
 * Sorts HomeCityBean items by letter, ignoring case, and always puts "#" after every other letter.
 */
package com.landetec.travel.utils;

import com.landetec.travel.bean.HomeCityBean;

import java.util.Comparator;

/**
 * 城市按首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<HomeCityBean> {

	@Override
	public int compare(HomeCityBean o1, HomeCityBean o2) {
		// Checked first so that two "#" entries tie at 0 instead of each being placed after the
		// other.
		if (o1.letter.equals(o2.letter)) {
			return 0;
		}
		if ("#".equals(o1.letter)) {
			return 1;
		}
		if ("#".equals(o2.letter)) {
			return -1;
		}
		return o1.letter.compareToIgnoreCase(o2.letter);
	}
}
