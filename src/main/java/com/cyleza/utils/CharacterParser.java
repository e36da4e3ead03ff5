/*
 * Converts Chinese text to pinyin one char at a time through a single shared pinyin4j format,
 * either as full syllables or as initial letters. Both paths go through pinyin(), which turns
 * every failure or missing reading into null so that the caller keeps the original char.
 */
package com.cyleza.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）。A character without a reading (letters, digits) is kept as it is; a
 * character with several readings takes the first.
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	/**
	 * Shared by every call and configured in the static block below before first use: lowercase,
	 * no tone marks, and ü written as v.
	 */
	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/** 全拼，e.g. "北京南" gives "beijingnan". */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// A null argument throws NullPointerException here; an empty string gives an empty result.
		for (char c : chs.toCharArray()) {
			String[] py = pinyin(c);
			sb.append(py == null ? String.valueOf(c) : py[0]);
		}
		return sb.toString();
	}

	/** 首字母，e.g. "北京南" gives "bjn". */
	public static String converterToFirstSpell(String chines) {
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			String[] py = pinyin(c);
			// Takes only the first letter of the first reading; a char with no reading, such as a
			// digit, is appended as itself.
			sb.append(py == null ? c : py[0].charAt(0));
		}
		return sb.toString();
	}

	/** null when the character has no reading. */
	private static String[] pinyin(char c) {
		try {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// An empty array is turned into null so that callers test a single case.
			return py != null && py.length > 0 ? py : null;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
