package com.lanmevel.doctorcerebral.upload.vo;

import java.io.Serializable;

/**
 * An uploaded picture: the local file that was sent and the key the upload server stored it under.
 */
public class PhotoBean implements Serializable {
    private String localPath;

    private String key;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
