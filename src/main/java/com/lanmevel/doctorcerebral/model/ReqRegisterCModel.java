/*
 * Adds identity and hospital details to the first-step fields, and setMolRegisterB copies the
 * earlier step's values in.
 */
package com.lanmevel.doctorcerebral.model;

/**
 * 作用:模型,用来向服务器请求注册
 */
public class ReqRegisterCModel extends ReqRegisterBModel {
    public String name;
    public String cert;
    public String hospitalName;
    public int hospitalId;
    public int provinceId;
    public String title;
    /**
     * This field hides the inherited recommended, so setMolRegisterB writes this one and leaves
     * the inherited field untouched.
     */
    public String recommended;

    public final static int CODE_DISCIPLINE = 0x001;

    public void setMolRegisterB(ReqRegisterBModel modelReqRegisterB) {
        this.account = modelReqRegisterB.account;
        this.pwd = modelReqRegisterB.pwd;
        this.disciplineId = modelReqRegisterB.disciplineId;
        this.recommended = modelReqRegisterB.recommended;
        this.disciplineName = modelReqRegisterB.disciplineName;

    }
}
