/*
 * Holds app-wide codes for sex, picture categories, follow-up time units and visit statuses, plus
 * helpers that map these codes to display strings or categories.
 */
package com.lanmevel.doctorcerebral.utils;

public class AppConstants {
	
	public static final String appName = "eszDoctorGXBForAndroid";
	/** true 调试状态 false 正式版 **/
	public final static boolean isDEBUG = true;

	/** 男0 女1 */
	public static final int SEX_MAN = 0;
	public static final int SEX_WONMAN = 1;
	public static final int sex_unknow = 2;

	/**
	 * 用以判断医生处理的图片类型
	 */
	public static final int PIC_TYPE_APPLY = 100;
	public static final int PIC_TYPE_SIGN = 101;
	public static final int PIC_TYPE_RECIPE = 102;
	public static final int PIC_TYPE_TEST = 103;
	public static final int PIC_TYPE_CHECK = 104;
	
	
	public static final int CODE_DISCIPLINE = 0x65;
	public static final int PASSWORD_LENGTH_MIN = 6;
	public static final int PASSWORD_LENGTH_MAX = 12;
	/**  分别对应安排随访的天,周,月 */
	public static final int TIME_UNIT_DAY = 0;
	public static final int TIME_UNIT_WEEK = 1;
	public static final int TIME_UNIT_MOUNTH = 2;
	/**
	 * 拜访的状态
	 */
	public static final int VISI_STATUS_PENDING = 1;// ：待处理(pending)
	public static final int VISI_STATUS_EXECUTION = 2;//：执行中(execution))
    public static final int VISI_STATUS_FINISH_ = 3;
    public static final int VISI_STATUS_REJECT = 4;
	public static final int VISI_STATUS_EXITED = 5;
    /**
     * 格式化性别
     *
     * @param sex 0男 1女
     * @return 性别名字
     */
    public static final String getSexString(int sex) {
        // Any value other than 0 or 1, including sex_unknow (2), yields 未知.
        String sexName = null;
        switch (sex) {
            case SEX_MAN:
                sexName = "男";
                break;
            case SEX_WONMAN:
                sexName = "女";
                break;

            default:
                sexName = "未知";
                break;
        }
        return sexName;
    }
    /**
	 * 获得图片的类型
	 * @param itemId
	 */
	public static int getPicType(long itemId){
		//pic 申请，签字文件
		int type;
		// Inclusive id ranges map to a category. For example, 1305 falls in 1301–1309 and gives
		// PIC_TYPE_TEST (103). The 1201 range holds that single id. An id such as 1104 matches no
		// range and returns -1.
		if(1001 <= itemId && itemId <= 1002){
			type = AppConstants.PIC_TYPE_APPLY;
		}else if(1101 <= itemId && itemId <= 1103){
			type =AppConstants.PIC_TYPE_SIGN;
		}else if(1201 <= itemId && itemId <= 1201){
			type =AppConstants.PIC_TYPE_RECIPE;
		}else if(1301 <= itemId && itemId <= 1309){
			type =AppConstants.PIC_TYPE_TEST;
		}else if(1401 <= itemId && itemId <= 1406){
			type =AppConstants.PIC_TYPE_CHECK;
		}else{
			type = -1;
		}
		return type;
	}
	/*
	 * 通过数组索引得到task时间单位
	 * @param index
	 * @return
	 */
	public static String getTimeUnit(int index){
		// The index follows the TIME_UNIT_* values, so 2 gives 个月. Any other index returns an
		// empty string.
		String unitString = "";
		switch (index) {
		case 0:
			unitString = "天";
			break;
		case 1:
			unitString = "周";
			break;
		case 2:
			unitString = "个月";
			break;
		default:
			break;
		}
		return unitString;
	}

}
