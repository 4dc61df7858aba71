/*
 * Reads a text file from the app's assets into one String.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtils {

	public static String getFromAssets(String fileName,Context context){
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			String Result="";
			while((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			return Result;
		} catch (Exception e) {
			// Any failure, such as a missing asset, is printed and null is returned.
			e.printStackTrace();
		}
		return null;
	}
	}
