/*
 * Builds integer-keyed maps from two string-array resources whose entries pack fields split by @,
 * and sorts item ids into category names by fixed inclusive ranges.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.lanmevel.doctorcerebral.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryUtils {

	/**
	 * 获取检验 集合 所有检验检查项 根据code:@return
	 */
	public static final Map<Integer, List<String>> getExamMap(Context context) {
		Map<Integer, List<String>> map=new HashMap<Integer, List<String>>();
		String[] exams = context.getResources().getStringArray(R.array.exam_item);
		List<String> examsTemp = Arrays.asList(exams);
		List<String> list=new ArrayList<String>();
		list.addAll(examsTemp);
		for (int i = 0; i < list.size(); i++) {
			// Each entry needs at least three parts: a@b@7 gives key 7 with the list [a, b]. Fewer
			// parts throw ArrayIndexOutOfBoundsException, a non-numeric third part throws
			// NumberFormatException, and a repeated key replaces the earlier entry.
			String[] splits = list.get(i).split("@");
			List<String> nameList=new ArrayList<String>();
			nameList.add(splits[0]);
			nameList.add(splits[1]);
			int key = Integer.parseInt(splits[2].trim());
			map.put(key, nameList);
		}
		return map;
	}
	
	
	
	/**
	 * 获取检验 集合 @return
	 */
	public static Map<Integer, String> getItemNameMap (Context context) {
		String[] item_name = context.getResources().getStringArray(R.array.item_name);
		Map<Integer, String> map=new HashMap<Integer, String> ();
		for(String s:item_name){
			String[] temp = s.split("@");
			// Unlike getExamMap, the key is not trimmed, so spaces around the number make parseInt
			// throw.
			int key = Integer.parseInt(temp[1]);
			map.put(key, temp[0]);
		}
		return map;
	}

	public static String getItemType(int id) {
		String type = "";
		if (id == 1001 || id == 1002) {
			type = "申请单";
		} else if (id == 1101 || id == 1102 || id == 1103) {
			type = "体征";
		}else if (id == 1201) {
			type = "处方";
		}else if (id >= 1301 && id <= 1309) {
			type = "检验类";
		}else if (id >= 1401 && id <= 1406) {
			type = "检查类";
		}
		return type;
	}
}
