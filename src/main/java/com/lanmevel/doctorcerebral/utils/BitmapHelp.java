/*
 * Keeps one shared xUtils BitmapUtils instance for the whole process.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {
	}

	/**
	 * 根据上下文获取BitmapUtils对象。
	 * 
	 * @param appContext
	 * @return
	 */
	public static BitmapUtils getBitmapUtils(Context appContext) {
		// The context from the first call is the one kept; later calls ignore their argument.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}

}
