package com.lanmevel.doctorcerebral.model;

import java.io.Serializable;
import java.util.Map;

public class PushModel extends BaseModel implements Serializable {
    /**
     * Fully qualified class name, com.lanmevel.doctorcerebral.model.PushModel.
     */
    public static final String DATA_NAME = PushModel.class.getName();
    public static final String MSG = "msg";
    public static final String APPLY_ID = "applyId";
    public static final String TITLE = "title";

    public String path;
    public Map<String, String> params;

    /**
     * A push without params shows them as null.
     */
    @Override
    public String toString() {
        return "path = " + path + " params = " + params;
    }
}
