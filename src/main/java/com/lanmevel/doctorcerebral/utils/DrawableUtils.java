package com.lanmevel.doctorcerebral.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Map;
import java.util.Set;

public class DrawableUtils {

	/**
	 * 设置圆角边框
	 * 
	 * @param width
	 *            边框宽度
	 * @param round
	 *            圆角弧度
	 * @param strokeColor
	 *            边框颜色
	 * @param fillColor
	 *            背景颜色
	 * @return
	 */
	public static Drawable setBackgroundRound(int width, int round, String strokeColor, String fillColor) {
		// 边框颜色
		int strokeColorTemp = Color.parseColor(strokeColor);
		// 填充颜色
		int fillColorTemp = Color.parseColor(fillColor);
		return getBackgroundRound(width, round, strokeColorTemp, fillColorTemp);
	}

	/**
	 * 设置圆角边框背景
	 * 
	 * @param width
	 *            边框宽度
	 * @param round
	 *            圆角弧度
	 * @param strokeColor
	 *            边框颜色
	 * @param fillColor
	 *            背景颜色
	 * @return
	 */
	public static Drawable getBackgroundRound(int width, int round, int strokeColor, int fillColor) {
		GradientDrawable gd = new GradientDrawable();
		// 画背景
		gd.setColor(fillColor);
		// 调用setCornerRadius()方法来设置圆角半径
		gd.setCornerRadius(round);
		if (width > 0) {
			// 设置边框宽度, 0dp时无边框
			gd.setStroke(width, strokeColor);
		}
		return gd;
	}

	public static StateListDrawable getStateListDrawable(View view, Map<int[], Drawable> map) {
		StateListDrawable bg = new StateListDrawable();
		Set<int[]> set = map.keySet();
		for (int[] state : set) {
			Drawable drawable = map.get(state);
			bg.addState(state, drawable);
		}
		return bg;
	}

}
