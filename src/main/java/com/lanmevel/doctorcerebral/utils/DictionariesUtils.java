/*
 * Dictionary lookups: parses a province list from a JSON string resource with Gson, finds a
 * province name by id, and maps short codes to names through chained comparisons. Each lookup
 * returns an empty string when nothing matches.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.model.ProvinceModel;

import java.util.List;

public class DictionariesUtils {
	
	public static List<ProvinceModel> getProvinces(Context context){
		Gson gson = new Gson();
		String provinceJson = context.getString(R.string.provinces);
		// Parsed anew on every call, so findProvince re-reads and re-parses the whole resource
		// each time it runs.
		return gson.fromJson(provinceJson, new TypeToken<List<ProvinceModel>>(){}.getType());
	}
	
	public static String findProvince(Context context,int provinceId){
		List<ProvinceModel> provinces = getProvinces(context);
		for(ProvinceModel p : provinces){
			if(p.getId() == provinceId){
				return p.getName();
			}
		}
		return "";
	}
	
	/**
	 * 通过拼写字母获取科室名称
	 * @param subjectsEnName
	 * @return
	 */
	public static String getSubjectName(String subjectsEnName){
		// equals is called on the literal, so a null code falls through to the empty string
		// instead of throwing.
		return ("GXB".equals(subjectsEnName)?"心脏科":("SJ".equals(subjectsEnName)?"神经科":("NFM".equals(subjectsEnName)?"内分泌":("ZL".equals(subjectsEnName)?"肿瘤科":""))));
	}
	
	/**
	 * 获取七牛url
	 * @param urlName
	 * @return
	 */
	public static String getQiniuURL(String urlName){
		return ("public".equals(urlName)?"http://7xi7xa.com1.z0.glb.clouddn.com/":
			("personal".equals(urlName)?"http://7xi7xd.com1.z0.glb.clouddn.com/":
				("record".equals(urlName)?"http://7xi7xg.com1.z0.glb.clouddn.com/":
					("prescription".equals(urlName)?"http://7xi7xi.com1.z0.glb.clouddn.com/":
						("other".equals(urlName)?"http://7xi7xk.com1.z0.glb.clouddn.com/":""))))
				
				);
	}

}
