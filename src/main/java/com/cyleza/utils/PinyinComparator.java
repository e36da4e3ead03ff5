/*
 * A plain compareTo would put "#" before "A" because its code is lower, so the first two checks
 * force it after every letter; two "#" values fall through and compare equal.
 */
package com.cyleza.utils;

import com.cyleza.bean.TrainAddressBean;

import java.util.Comparator;

/**
 * Sorts stations by their letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<TrainAddressBean> {

	@Override
	public int compare(TrainAddressBean o1, TrainAddressBean o2) {
		if ("#".equals(o1.getLetters()) && !"#".equals(o2.getLetters())) {
			return 1;
		} else if (!"#".equals(o1.getLetters()) && "#".equals(o2.getLetters())) {
			return -1;
		}
		return o1.getLetters().compareTo(o2.getLetters());
	}
}
