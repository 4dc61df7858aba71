package com.lanmevel.doctorcerebral.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.User;

import org.junit.Test;

/** Replies are parsed with their data key renamed to "Data"; any mismatch must become 601. */
public class JsonParseUtilsTest {

    @Test
    public void dataKeyIsRenamedToData() {
        ResponseResult<User> result = JsonParseUtils.jsonToObject(
                "{\"userInfo\":{\"userId\":\"7\",\"token\":\"t1\"},\"errCode\":0,\"errMsg\":\"\"}",
                new TypeToken<ResponseResult<User>>() {}.getType(), "userInfo");
        assertTrue(result.isScuess());
        assertEquals("t1", result.getData().token);
    }

    @Test
    public void emptyClassNameKeepsTheEnvelope() {
        ResponseResult result = JsonParseUtils.jsonToObject("{\"errCode\":2,\"errMsg\":\"密码错误\"}",
                new TypeToken<ResponseResult<String>>() {}.getType(), "");
        assertEquals(2, result.getErrCode());
        assertEquals("密码错误", result.getErrMsg());
    }

    @Test
    public void payloadNotFittingTheTypeGives601() {
        ResponseResult result = JsonParseUtils.jsonToObject("{\"userInfo\":{\"name\":\"x\"},\"errCode\":0,\"errMsg\":\"\"}",
                new TypeToken<ResponseResult<String>>() {}.getType(), "userInfo");
        assertEquals(601, result.getErrCode());
    }
}
