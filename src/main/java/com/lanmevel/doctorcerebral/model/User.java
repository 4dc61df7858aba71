package com.lanmevel.doctorcerebral.model;

public class User extends BaseModel {
	public String userId;
	public String token;
	public String headshot;
	public String smallHeadshot;
	public String name;
	/**肝脑医生QT**/
	public String account;
	/**还有访问项目没有**/
	public int subjectJoined;
	/**个人信息是否填完**/
	public int infoCompleted;
	/**0 未认证,1 已认证,2认证中,3失败**/
	public int certdStatus;
	/**服务器**/
	public Server server;
	/**weixin二维码**/
	public String qrCode;

	public String recommendCode;

	public static class Server {
		/**主服务器***/
		public String main;

		/***备用服务器***/
		public String backup;
	}

	/**
	 * Does nothing for null; otherwise copies smallHeadshotUrl into smallHeadshot, the name, and sets
	 * infoCompleted to 1.
	 */
	public void upData(UserInfo user) {
		if (user == null) return;
		smallHeadshot = user.smallHeadshotUrl;
		infoCompleted = 1;
		name = user.name;
	}

	/**
	 * Returns null for any certdStatus outside 0 to 3.
	 */
	public String getCertdStatuString() {
		String string = null;
		switch (certdStatus) {
			case 0:
				string = "资质未认证";
				break;
			case 1:
				string = "资质已通过认证";
				break;
			case 2:
				string = "资质认证中";
				break;
			case 3:
				string = "资质认证失败";
				break;
		}
		return string;
	}
}
