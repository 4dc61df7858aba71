// Stand-in for Umeng push's UMessage: a push message read from its JSON ({"body": {"title", "text", "custom", "builder_id"}}).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public int builder_id;
    public String title;
    public String text;
    /** The body's "custom" value as text (a JSON object's text when it is one). */
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            builder_id = body.optInt("builder_id");
            title = body.optString("title", null);
            text = body.optString("text", null);
            custom = body.optString("custom", null);
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
