/*
 * Thin wrappers over `android.util.Log`, one each for the debug, warning and error levels.
 */
package com.lanmevel.doctorcerebral.utils;

import android.util.Log;

public class LogUtils {

	/**
	 * A String argument is used directly as the tag. Any other object's class name is used
	 * instead, e.g. `this` from ImageLoaderGenerator.
	 */
	public static void d(Object object,String message){
		if(object instanceof String){
			Log.d(object.toString(), message);
		}else{
			Log.d(object.getClass().getName(), message);
		}
	}
	
	public static void w(String tag,String message){
		Log.w(tag, message);
	}

	/**
	 * The tag is always the argument's class name. Passing a String tag logs under
	 * "java.lang.String".
	 */
	public static void e(Object object,String message){
		Log.e(object.getClass().getName(), message);
		
	}
	
}
