/*
 * Shared constants: storage keys for settings, request codes for fetching pictures, result and
 * registration-way codes, a date pattern, a page size and a storage directory. Only IS_CAMERA_PIC
 * and CAMERA_PATH are not final; they hold state that any code can set and read.
 */
package com.lanmevel.doctorcerebral.utils;

import android.os.Environment;

public class Constant {
	/**新闻版本*/
public static final String NEW_VER = "news_ver";
/**新闻分类*/
public static final String NEW_CATEGORY = "news_category";
/**用户ID*/
public static final String USER_ID = "user_id";
/**注册的途径*/
public static final String REG_CHANNEL = "1";
/**登陆结果标志*/
public static final int LOGIN_RESULT = 100;
/**是否登陆成功的标志*/
public static final String IS_LOGIN_SUCCESS = "101";

//交流分割符
public static final String SPLIT_STR = "-";

public static final String appName = "eszDoctorSJForAndroid";
    // 血压阈值
    public static final String BLOOD_PRESSURE_PRE = "blood_pressure_pre";
    // 心率阈值
    public static final String HEARTRATE_PRESSURE_PRE = "heartrate_pressure_pre";
//是否免打扰
    public static final String IS_RECEIVE_MESSAGE = "is_receive_message";
    //免打扰，开始时间
    public static final String START_TIME = "start_time";
    //免打扰，结束时间
    public static final String END_TIME = "end_time";
  //免打扰
    public static final String IS_DISTURB = "is_disturb";
//聊天界面字体大小
    public static final String TEXT_SIZE = "text_size";
    //是否自动下载
    public static final String IS_AUTO_DOWNLOAD = "is_auto_download";

    public static boolean IS_CAMERA_PIC = false;
    /**
     * The three request codes must stay distinct so that a returned result can be matched to the
     * request that started it.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;
    public static final int REQUEST_CODE_PIC = 3;

    public static final String APP_SP_USER = "sp_user";
    public static final String APP_SP_DATA = "xnmapp";
    // 存储的类型：1、头像
    public static final String PHOTO_USER_IMG = "1";
    // 存储的类型：2、其他
    public static final String PHOTO_COMMON = "2";

    /**
     * Computed once at class initialization by appending a fixed subfolder to the external storage
     * path; it does not follow later changes to that path.
     */
    public static final String DOC_SDCARD_PATH = Environment.getExternalStorageDirectory() + "/lanmevel/doc/picture";
    public static final String VISIT_POINT = "visit_point";

    /* 时间格式化 */
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Codes 0 to 3, one per registration way; REG_CHANNEL above holds the same text as REG_WAY_QQ,
     * so comparing by value cannot tell the two apart.
     */
    public final static String REG_WAY_GER = "0";
    public final static String REG_WAY_QQ = "1";
    public final static String REG_WAY_WEIXIN = "2";
    public final static String REG_WAY_WEIBO = "3";

    //一页条目数 20
    public final static int LIST_PAGE_COUNT = 20;

    //当前文件路径
    public static String CAMERA_PATH = "";

    public static final int RESULT_SUCCESS = 1 ;
    public static final int RESULT_FAIL = 0 ;
    public static final int CODE_NOT_JUNIOR = 12001 ;

    public static final String DAILYNOTE_ITEMS_OTHER = "dailynote_items_other";
    public static final String DAILYNOTE_ITEMS = "dailynote_items";

}
