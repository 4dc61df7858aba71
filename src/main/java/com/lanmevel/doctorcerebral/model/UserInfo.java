/*
 * Profile fields for one user, with getCertdStatusStr mapping the certification code to Chinese
 * text.
 */
package com.lanmevel.doctorcerebral.model;

public class UserInfo  extends BaseModel{

    public String name;
    public String headshot;
    public String smallHeadshotUrl;
    /**
     * A long here, while User.userId is a String.
     */
    public long userId;
    /** 手机号 */
    public String account;
    public String cert;
    /**
     * 是否资质验证，0未验证，1已验证，2验证中，3，验证失败
     */
    public int certdStatus;
    public int disciplineId;
    public int hospitalId;
    public int provinceId;
    public String lastLoginDate;
    public String title;
    /** 医生积分 */
    public int totalGrade;

    public String hospital;
    public String province;
    public String disciplineName;
    public String qrCode;
    public String recommendCode;

    public String getCertdStatusStr() {
        // Starts as empty text, so a code outside 0 to 3 returns an empty string, not null.
        String certdStatusStr = "";
        switch (certdStatus) {
            case 0:
                certdStatusStr = "未认证";
                break;
            case 1:
                certdStatusStr = "已认证";
                break;
            // For example, certdStatus 2 lands here and returns 认证中.
            case 2:
                certdStatusStr = "认证中";
                break;
            case 3:
                certdStatusStr = "认证失败";
                break;
        }
        return certdStatusStr;
    }
}
