/*
 * Turns a JSON reply into a ResponseResult (or the given subtype) using one shared Gson. It can
 * first rename a differently named payload key to "Data". Any parse exception is turned into an
 * ERR_JSON result instead of being thrown.
 */
package com.lanmevel.doctorcerebral.utils;

import com.google.gson.Gson;
import com.lanmevel.doctorcerebral.enums.HttpResponseStatus;
import com.lanmevel.doctorcerebral.model.ResponseResult;

import java.lang.reflect.Type;

/**
 * json 解析
 */
public class JsonParseUtils {

    private static JsonParseUtils jsonParse;
    private static Gson gson = new Gson();

    /**
     * 可以解析 一层 带有 Data 的 Resopnse 统一格式
     *
     * @param result JSON 字符串
     * @param type   希望返回的对象类型
     * @param className 返回值为其他名字时，可这里设置，会被替换为 Data。
     * @return ResponseResult，解析失败时错误码为 601
     */
    public static ResponseResult jsonToObject(String result, Type type, String
            className) {
        ResponseResult responseResult = null;
        String jsonresult = result;
        if (!StringUtil.isNull(className)) {
            // `replaceFirst` reads `className` as a regular expression and replaces its first
            // match anywhere in the text. For example, className "List" turns {"List":[…]} into
            // {"Data":[…]}.
            jsonresult = jsonresult.replaceFirst(className, "Data");
        }
        try {
            responseResult = gson.fromJson(jsonresult, type);
        } catch (Exception e) {
            // Parse errors are caught here, so the caller always gets a result with an error code
            // to inspect instead of an exception.
            responseResult = new ResponseResult();
            responseResult.setErrCode(HttpResponseStatus.ERR_JSON);
            responseResult.setErrMsg("json解析失败");
            e.printStackTrace();
        }
        return responseResult;
    }

}
