/*
 * Turns a Date into a yyyy-MM-dd string, building a new SimpleDateFormat on each call with the
 * default locale and time zone.
 */
package com.lanmevel.doctorcerebral.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormatUtils { 
     
    // 格式化为 yyyy-MM-dd 的短日期字符串
    public String getShortDateStr(Date d) {   
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   
        return formatter.format(d);   
    }   
  
}
