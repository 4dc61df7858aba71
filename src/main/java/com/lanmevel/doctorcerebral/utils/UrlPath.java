/*
 * Gathers every server endpoint as a string built when the class is first loaded. Because BASE
 * comes from a system property, these values are not compile-time constants and are not copied
 * into other classes. The property must therefore be set before UrlPath is first touched, and
 * later changes are ignored. The constants are grouped by area: account, home and news,
 * follow-ups, templates and plans, then messages and help. Which method and parameters apply to
 * each is left to callers.
 */
package com.lanmevel.doctorcerebral.utils;

/**
 * Server addresses. BASE comes from the system property "doctorcerebral.server"; each HTTP_X is
 * BASE + "api/" + x in lower case. HTTP_VISIT_COMMENT reads with GET and writes with POST.
 */
public class UrlPath {

    public static final String BASE = System.getProperty("doctorcerebral.server", "http://127.0.0.1:8089/");
    private static final String API = BASE + "api/";

    /* 账号 */
    public static final String HTTP_LOGIN = API + "login";
    public static final String HTTP_LOGOUT = API + "logout";
    /**
     * The registerb and registerc endpoints are two separate paths, and callers choose between
     * them.
     */
    public static final String HTTP_USER_REGISTERB = API + "user_registerb";
    public static final String HTTP_USER_REGISTERC = API + "user_registerc";
    public static final String HTTP_CHECKBYMOBILE = API + "checkbymobile";
    public static final String HTTP_CHECKCODE = API + "checkcode";
    public static final String HTTP_CHECKBYEMAIL = API + "checkbyemail";
    public static final String HTTP_UPDATEPWDBYMOBILE = API + "updatepwdbymobile";
    public static final String HTTP_UPDATE_PASSWORD = API + "update_password";
    public static final String HTTP_USERS_PROFILE = API + "users_profile";
    public static final String HTTP_USERS_MODIFY = API + "users_modify";
    public static final String HTTP_USERS_STAT = API + "users_stat";
    public static final String HTTP_USERS_GRADES = API + "users_grades";
    public static final String HTTP_HOS_QUERY = API + "hos_query";
    /**
     * These two paths are named after the qiniu upload service.
     */
    public static final String HTTP_QINIU_TOKEN = API + "qiniu_token";
    public static final String HTTP_QINIUZOOMOUT = API + "qiniuzoomout";
    public static final String HTTP_SETHEADSHOT = API + "setheadshot";

    /* 首页、资讯 */
    public static final String HTTP_AD_ADLIST = API + "ad_adlist";
    public static final String HTTP_NEWS_COLS = API + "news_cols";
    public static final String HTTP_NEWS_ISRECOMMEND = API + "news_isrecommend";
    public static final String HTTP_NEWS_LIST = API + "news_list";
    public static final String HTTP_NEWS_BODY = API + "news_body";
    public static final String HTTP_NEWS_LIKENUM = API + "news_likenum";

    /* 随访 */
    public static final String HTTP_VISITSTAT = API + "visitstat";
    public static final String HTTP_AGREEDESCP = API + "agreedescp";
    public static final String HTTP_VISITPENDING = API + "visitpending";
    public static final String HTTP_VISITEXECUTING = API + "visitexecuting";
    public static final String HTTP_VISITFINISHED = API + "visitfinished";
    public static final String HTTP_VISITREJECTED = API + "visitrejected";
    public static final String HTTP_VISITEXITED = API + "visitexited";
    public static final String HTTP_SIC_VISIT_APPDETAILS = API + "sic_visit_appdetails";
    public static final String HTTP_SIC_VISIT_APPREJECT = API + "sic_visit_appreject";
    public static final String HTTP_SIC_VISIT_EXELIST = API + "sic_visit_exelist";
    /**
     * This path differs from HTTP_SIC_VISIT_EXELIST only by the "_v102" suffix, and both stay
     * available.
     */
    public static final String HTTP_SIC_VISIT_EXELIST_V102 = API + "sic_visit_exelist_v102";
    public static final String HTTP_REPORTCOMPLIANCE = API + "reportcompliance";
    public static final String HTTP_REPORTCHECKITEMS = API + "reportcheckitems";
    public static final String HTTP_VISIT_COMMENT = API + "visit_comment";
    public static final String HTTP_EXEMARKPIC = API + "exemarkpic";
    public static final String HTTP_SEARCHSICKS = API + "searchsicks";
    public static final String HTTP_VISIT_SICKRECORDS = API + "visit_sickrecords";

    /* 模板、计划 */
    public static final String HTTP_TEMPLATE_LIST = API + "template_list";
    public static final String HTTP_TEMPLATE_DETAIL = API + "template_detail";
    public static final String HTTP_TEMPLATE_CUSTOM = API + "template_custom";
    public static final String HTTP_DELETE_TEMPLATE = API + "delete_template";
    public static final String HTTP_PLANSAVE = API + "plansave";

    /* 消息、帮助 */
    public static final String HTTP_MESSAGE_LIST = API + "message_list";
    public static final String HTTP_MESSAGE_DEL = API + "message_del";
    public static final String HTTP_OFTENQUESTION_LIST = API + "oftenquestion_list";
    public static final String HTTP_QUESTION_LIST = API + "question_list";
    public static final String HTTP_SUGGESTION_SAVE = API + "suggestion_save";
}
