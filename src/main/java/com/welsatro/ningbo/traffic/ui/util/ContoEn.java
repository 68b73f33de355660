package com.welsatro.ningbo.traffic.ui.util;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * 汉字转拼音首字母
 */
public class ContoEn {

	/**
	 * 取拼音首字母（小写），如 "宁波站" 返回 "nbz"；字母转小写，其他字符原样保留。
	 * 多音字取第一个读音。never returns null ("" for null input).
	 */
	public static String getFirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese == null) {
			return "";
		}
		for (char c : chinese.toCharArray()) {
			String[] pinyin = c > 128 ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
			if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
				sb.append(pinyin[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString().toLowerCase(Locale.ENGLISH);
	}
}
