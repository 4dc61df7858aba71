package com.lanmevel.doctorcerebral.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计类
 */
public class Statistics {
    /************************************************新闻页*********************************************************/
    //顶部广告    	EventID: GXB_News_Ban_1   		lable:导航条
    public static final String GXB_News_Ban_1 = "GXB_News_Ban_1";
    /************************************************家庭医生页*********************************************************/
    //顶部广告    	EventID: GXB_Home_Ban_1   		lable:广告的名字
    public static final String GXB_Home_Ban_1 = "GXB_Home_Ban_1";
	//按钮        EventID：GXB_Home_Bnt_1			lable: 输入：立即咨询
	public static final String GXB_Home_Bnt_1 = "GXB_Home_Bnt_1";
	//按钮        EventID：GXB_Home_Bnt_2			lable： 输入：查看详情
	public static final String GXB_Home_Bnt_2 = "GXB_Home_Bnt_2";
	//按钮        EventID：GXB_Home_Bnt_3			lable： 输入：搜索
	public static final String GXB_Home_Bnt_3 = "GXB_Home_Bnt_3";
	//按钮        EventID：GXB_Home_Bnt_4			lable： 输入：候诊列表
	public static final String GXB_Home_Bnt_4 = "GXB_Home_Bnt_4";
	//按钮        EventID：GXB_Home_Bnt_5			lable： 输入：选择就诊日期
	public static final String GXB_Home_Bnt_5 = "GXB_Home_Bnt_5";
	//文字链接    EventID: GXB_Home_Txt_1			lable： 输入： 编辑
	public static final String GXB_Home_Txt_1 = "GXB_Home_Txt_1";
	//消息		  EventID： GXB_Home_Msg_1      lable： 输入： 点击右上的消息按钮
	public static final String GXB_Home_Msg_1 = "GXB_Home_Msg_1";
    /************************************************家庭医生申请页*********************************************************/
    //提交申请	  EventID： GXB_EFU_TNewTem_1   lable： 输入： 提交申请
    public static final String GXB_EFU_TNewTem_1 = "GXB_EFU_TNewTem_1";
    //保存模板	  EventID： GXB_EFU_TNewTem_2   lable： 输入： 保存模板
    public static final String GXB_EFU_TNewTem_2 = "GXB_EFU_TNewTem_2";
    //重新链接	  EventID： GXB_EFU_TNewTem_3   lable： 输入： 点击重新连接按钮
    public static final String GXB_EFU_TNewTem_3 = "GXB_EFU_TNewTem_3";
    //设置诊疗时长	  EventID： GXB_EFU_TSetDaily_1   lable： 输入： 设置诊疗时长
    public static final String GXB_EFU_TSetDaily_1 = "GXB_EFU_TSetDaily_1";
    //设置收费项目	  EventID： GXB_EFU_TSetItem_1   lable： 输入： 设置收费项目
    public static final String GXB_EFU_TSetItem_1 = "GXB_EFU_TSetItem_1";
    //设置收费项目	  EventID： GXB_EFU_TSetItem_2   lable： 输入： 设置收费项目,设置详情
    public static final String GXB_EFU_TSetItem_2 = "GXB_EFU_TSetItem_2";
    //设置复诊且复诊不在有效期内	  EventID： GXB_EFU_TSetReview_1   lable： 输入： 设置复诊且复诊不在有效期内
    public static final String GXB_EFU_TSetReview_1 = "GXB_EFU_TSetReview_1";
    //设置复诊且复诊在有效期内	  EventID： GXB_EFU_TSetReview_2   lable： 输入： 设置复诊且复诊在有效期内
    public static final String GXB_EFU_TSetReview_2 = "GXB_EFU_TSetReview_2";
    //设置下次通话时间	  EventID： GXB_EFU_TSetTime_1   lable： 输入： 设置下次通话时间
    public static final String GXB_EFU_TSetTime_1 = "GXB_EFU_TSetTime_1";
    /************************************************家庭医生详情页*********************************************************/
    //设置EventID： GXB_EFU_ESaveTem_1   lable: 输入：录入情况
    public static final String GXB_EFU_ESaveTem_1 = "GXB_EFU_ESaveTem_1";
    //设置EventID： GXB_EFU_ESaveTem_2   lable: 输入：自动保存模板
    public static final String GXB_EFU_ESaveTem_2 = "GXB_EFU_ESaveTem_2";
    //设置EventID： GXB_EFU_EPendEFU_1   lable: 输入：挂起回访
    public static final String GXB_EFU_EPendEFU_1 = "GXB_EFU_EPendEFU_1";
    //设置EventID： GXB_EFU_ERefusPa_1   lable: 输入：拒绝问诊
    public static final String GXB_EFU_ERefusPa_1 = "GXB_EFU_ERefusPa_1";
    //设置EventID： GXB_EFU_EReplyPa_1   lable: 输入：回复患者提交
    public static final String GXB_EFU_EReplyPa_1 = "GXB_EFU_EReplyPa_1";
    //设置EventID： GXB_EFU_EReplyPa_2   lable: 输入：回复患者选择模板
    public static final String GXB_EFU_EReplyPa_2 = "GXB_EFU_EReplyPa_2";
    //设置EventID： GXB_EFU_ESetTime_1   lable: 输入：设置下次通话时间
    public static final String GXB_EFU_ESetTime_1 = "GXB_EFU_ESetTime_1";
    //设置EventID： GXB_EFU_ESetDaily_1   lable: 输入：设置诊疗时长
    public static final String GXB_EFU_ESetDaily_1 = "GXB_EFU_ESetDaily_1";
    //设置收费项目	  EventID： GXB_EFU_ESetItem_1   lable： 输入： 设置收费项目
    public static final String GXB_EFU_ESetItem_1 = "GXB_EFU_ESetItem_1";
    //设置收费项目	  EventID： GXB_EFU_ESetItem_2   lable： 输入： 设置收费项目,设置详情
    public static final String GXB_EFU_ESetItem_2 = "GXB_EFU_ESetItem_2";
    //设置复诊且复诊不在有效期内	  EventID： GXB_EFU_ESetReview_1   lable： 输入： 设置复诊且复诊不在有效期内
    public static final String GXB_EFU_ESetReview_1 = "GXB_EFU_ESetReview_1";
    //设置复诊且复诊在有效期内	  EventID： GXB_EFU_ESetReview_2   lable： 输入： 设置复诊且复诊在有效期内
    public static final String GXB_EFU_ESetReview_2 = "GXB_EFU_ESetReview_2";
    /************************************************新手引导部分*********************************************************/
	//左右滑动    EventID：GXB_Guide_Epage_2    lable: 输入：引导页数
	public static final String GXB_Guide_Epage_2 = "GXB_Guide_Epage_2";
	//左右滑动    EventID：GXB_Guide_Epage_1    lable: 输入：手机型号
	public static final String GXB_Guide_Epage_1 = "GXB_Guide_Epage_1";
	//跳过按钮    EventID：GXB_Guide_Skip_1     lable:输入：引导页数
	public static final String GXB_Guide_Skip_1 = "GXB_Guide_Skip_1";
	/************************************************圈子改造部分*********************************************************/
	//圈子改造	  EventID： GXB_My_ShareCard_1   lable： 输入：分享名片
	public static final String GXB_My_ShareCard_1 = "GXB_My_ShareCard_1";

	/**
	 * Sends a count-only Umeng event. lableID is one of the event id constants above.
	 */
	public static void sendEvent(Context context, String lableID) {
		MobclickAgent.onEvent(context, lableID);
	}

	/**
	 *lable : 输入
	 * @param context
	 * @param lableID
	 * @param lable
	 */
	public static void sendEventLable(Context context, String lableID, String lable) {
		// Sends the same event with lable attached as its label value, such as the ad name or
		// guide page number listed beside each constant.
		MobclickAgent.onEvent(context, lableID, lable);
	}
}
