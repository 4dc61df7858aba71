package com.lanmevel.doctorcerebral.model;

import com.google.gson.annotations.SerializedName;
import com.lanmevel.doctorcerebral.enums.HttpResponseStatus;

/**
 * Reply envelope. JsonParseUtils renames the reply's own data key to "Data" before Gson reads it.
 * errCode 0 means success; 100 and 601 are set on the client side.
 */
public class ResponseResult<T> {
    private int errCode;
    private String errMsg;
    @SerializedName("Data")
    private T data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public T getData() {
        return data;
    }

    public boolean isScuess() {
        return errCode == HttpResponseStatus.OK;
    }
}
