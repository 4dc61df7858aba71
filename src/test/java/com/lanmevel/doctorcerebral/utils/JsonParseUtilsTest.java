/*
 * Checks how JsonParseUtils.jsonToObject turns a reply string into a ResponseResult, given a
 * target type and the name of the reply's data key.
 */
package com.lanmevel.doctorcerebral.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.lanmevel.doctorcerebral.model.ResponseResult;

import org.junit.Test;

/** Replies are parsed with their data key renamed to "Data"; any mismatch must become 601. */
public class JsonParseUtilsTest {

    @Test
    public void emptyClassNameKeepsTheEnvelope() {
        // With an empty key name the envelope's code and message are still read.
        ResponseResult result = JsonParseUtils.jsonToObject("{\"errCode\":2,\"errMsg\":\"密码错误\"}",
                new TypeToken<ResponseResult<String>>() {}.getType(), "");
        assertEquals(2, result.getErrCode());
        assertEquals("密码错误", result.getErrMsg());
    }

    @Test
    public void payloadNotFittingTheTypeGives601() {
        // A userInfo object cannot become the String payload, so the result must carry 601 instead
        // of an exception escaping.
        ResponseResult result = JsonParseUtils.jsonToObject("{\"userInfo\":{\"name\":\"x\"},\"errCode\":0,\"errMsg\":\"\"}",
                new TypeToken<ResponseResult<String>>() {}.getType(), "userInfo");
        assertEquals(601, result.getErrCode());
    }
}
