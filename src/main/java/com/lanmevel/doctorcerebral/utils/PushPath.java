/*
 * Holds the path strings that NotificationUtils.clickNotification compares, with exact equals,
 * against PushModel.path to choose which screen a tapped push opens.
 */
package com.lanmevel.doctorcerebral.utils;

public class PushPath {

	/**
	 * 复诊患者申请诊疗未处理
	 */
	public static final String VISIT_PENDING = "/visit/pending/view";
	
	/**
	 * 复诊患者完成诊疗
	 */
	public static final String VISIT_EXIT = "/visit/exit/view";
	
	/**
	 * 对个人主页下的评论
	 */
	public static final String VISIT_COMMENT = "/visi/comment";
	
	/**
	 * 消息推送
	 */
	public static final String PUSH_MESSAG = "/push/message/view";
	
	/**
	 * 开启一条资讯
	 */
	public static final String NEWS_NEWS = "/news/news/view";
}
