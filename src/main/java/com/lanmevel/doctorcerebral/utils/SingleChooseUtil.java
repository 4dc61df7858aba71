/*
 * Fills a caller-supplied WheelView with the numbers 1 to maxInt, preselects one, and reads back
 * the text currently shown. makeLimitUI must run first, because getStr reads from the adapter it
 * installs.
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.lanmevel.doctorcerebral.view.time.NumericWheelAdapter;
import com.lanmevel.doctorcerebral.view.time.WheelView;

public class SingleChooseUtil {
	private Context ctx;
	private WheelView limitNum_wv;
	 private int maxInt;
	public SingleChooseUtil(Context ctx,int maxInt, WheelView limitNum_wv ) {
		this.ctx = ctx;
		this.limitNum_wv = limitNum_wv;
		this.maxInt=maxInt;
	}
	
	/**
	 * 限制人数
	 * 
	 * @param limitPeopleNum
	 * @param PeopleString
	 */
	public void makeLimitUI(String limitPeopleNum,String PeopleString) {
		limitNum_wv.setAdapter(new NumericWheelAdapter(1, maxInt));
		if(StringUtil.isNull(limitPeopleNum)){
			// Integer division picks the default index; maxInt 10 gives index 4, which shows value
			// 5, and maxInt 1 gives -1.
			limitNum_wv.setCurrentItem(maxInt/2-1);
		}else{
			int	limitNum = Integer.parseInt(limitPeopleNum);
			// The index is the value minus one, so "3" selects index 2.
			limitNum_wv.setCurrentItem(limitNum - 1);
		}
		limitNum_wv.setLabel(PeopleString);
	}
	
	public String getStr(){
		return limitNum_wv.getTextItem(limitNum_wv.getCurrentItem());
	}
}
