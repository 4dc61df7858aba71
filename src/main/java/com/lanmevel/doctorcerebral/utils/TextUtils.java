/*
 * Styles and resizes TextViews: two helpers colour the first occurrence of a substring, and two
 * overloads step a shared text size along the fixed ladder 12, 14, 16, 20. The size is stored in
 * preferences under "text_size" with a default of 14, and getTextSizeName maps it to a display
 * label. The resize methods read the stored size and move one step down for "-" or one step up for
 * any other operator. They then write the new step back and apply it, so the preference is the
 * state shared between calls and screens.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

public class TextUtils {

	/**
	 * 给TextView里指定的字符串设置前景色
	 *
	 * @param tv   :TextView
	 * @param show 要显示的文字
	 * @param ch   :需要设置颜色的字符
	 * @param rgb  ：颜色
	 */
	public static void setTextForeColor(String show, TextView tv, String ch,
										int rgb) {
		// ch must occur in show, and only its first match is coloured; when ch is absent, indexOf
		// returns -1 and the span range would start before the text.
		int pFirst = show.indexOf(ch);
		int len = ch.length();
		SpannableStringBuilder style = new SpannableStringBuilder(show);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge,
		// which matters only if the text is edited later.
		style.setSpan(new ForegroundColorSpan(rgb), pFirst, pFirst + len,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static void setTextBackgroundColor(String show, TextView tv, String ch,
											  int rgb) {
		// Follows the same first-occurrence rule and precondition as setTextForeColor, but paints
		// the background behind the match instead.
		int pFirst = show.indexOf(ch);
		int len = ch.length();
		SpannableStringBuilder style = new SpannableStringBuilder(show);
		style.setSpan(new BackgroundColorSpan(rgb), pFirst, pFirst + len,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static void setTextViewSize(TextView tv, String operator,
									   Context context) {
		// The preference store is created anew on each call; the only value that carries over
		// between calls is the "text_size" integer it persists.
		PrefrencesDataUtil appDataSP = new PrefrencesDataUtil(context);
		int textSize = appDataSP.getIntValue("text_size", 14);
		// Operator "-" steps down: 20→16, 16→14, 14→12, and 12 stays 12 as the floor.
		if (operator.equals("-")) {
			// A stored value off the ladder, for example 13, matches no case, so neither the view
			// nor the preference changes.
			if (textSize >= 12) {
				switch (textSize) {
					case 20:
						// setTextSize(float) uses the scaled-pixel unit, so these sizes match the
						// explicit SP sizes set by the list overload.
						tv.setTextSize(16);
						appDataSP.putIntValue("text_size", 16);
						break;
					case 16:
						appDataSP.putIntValue("text_size", 14);
						tv.setTextSize(14);
						break;
					case 14:
						appDataSP.putIntValue("text_size", 12);
						tv.setTextSize(12);
						break;
					case 12:
						appDataSP.putIntValue("text_size", 12);
						tv.setTextSize(12);
						break;
				}
			}
		} else {
			// Steps up: 12→14, 14→16, 16→20, and 20 stays 20 as the ceiling; for example, a stored
			// 14 becomes 16 both on screen and in the preference.
			switch (textSize) {
				case 20:
					tv.setTextSize(20);
					appDataSP.putIntValue("text_size", 20);
					break;
				case 16:
					appDataSP.putIntValue("text_size", 20);
					tv.setTextSize(20);
					break;
				case 14:
					appDataSP.putIntValue("text_size", 16);
					tv.setTextSize(16);
					break;
				case 12:
					appDataSP.putIntValue("text_size", 14);
					tv.setTextSize(14);
					break;
			}
		}
	}

	public static String getTextSizeName(Context context) {
		PrefrencesDataUtil appDataSP = new PrefrencesDataUtil(context);
		int textSize = appDataSP.getIntValue("text_size", 14);
		// A stored size outside the four ladder values yields the empty string.
		String textSizeName = "";
		switch (textSize) {
			case 20:
				textSizeName = "超大";
				break;
			case 16:
				textSizeName = "大";
				break;
			case 14:
				textSizeName = "中";
				break;
			case 12:
				textSizeName = "小";
				break;
		}
		return textSizeName;
	}

	/**
	 * Applies the same one-step ladder as the single-view overload but resizes every view in the
	 * list, so a whole screen changes together; an empty list still updates the stored size.
	 */
	public static void setTextViewSize(String operator, Context context,
									   List<TextView> mTagPTexts) {
		PrefrencesDataUtil appDataSP = new PrefrencesDataUtil(context);
		int textSize = appDataSP.getIntValue("text_size", 14);
		if (operator.equals("-")) {
			if (textSize >= 12) {
				switch (textSize) {
					case 20:
						for (TextView tagP : mTagPTexts) {
							tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						}
						appDataSP.putIntValue("text_size", 16);
						break;
					case 16:
						appDataSP.putIntValue("text_size", 14);
						for (TextView tagP : mTagPTexts) {
							tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						}
						break;
					case 14:
						appDataSP.putIntValue("text_size", 12);
						for (TextView tagP : mTagPTexts) {
							tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						}
						break;
					case 12:
						appDataSP.putIntValue("text_size", 12);
						for (TextView tagP : mTagPTexts) {
							tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						}
						break;
				}
			}
		} else {
			switch (textSize) {
				case 20:
					for (TextView tagP : mTagPTexts) {
						tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
					appDataSP.putIntValue("text_size", 20);
					break;
				case 16:
					appDataSP.putIntValue("text_size", 20);
					for (TextView tagP : mTagPTexts) {
						tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					}
					break;
				case 14:
					appDataSP.putIntValue("text_size", 16);
					for (TextView tagP : mTagPTexts) {
						tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					}
					break;
				case 12:
					appDataSP.putIntValue("text_size", 14);
					for (TextView tagP : mTagPTexts) {
						tagP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					}
					break;
			}
		}
	}
}
