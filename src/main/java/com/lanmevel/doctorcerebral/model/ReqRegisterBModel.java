/*
 * Holds the account, password, discipline id and name, and the recommended code.
 */
package com.lanmevel.doctorcerebral.model;

/**
 * 作用:模型,用来向服务器请求注册
 */
public class ReqRegisterBModel {
    public String account;
    public String pwd;
    public int disciplineId;
    public String disciplineName;
    public String recommended;
}
