package com.lanmevel.doctorcerebral.view.umeng;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One item of the share board: its name, its icon and the platform it shares to (null for copy).
 */
public class SharePlatform {
    private String name;
    private int resid;
    private SHARE_MEDIA platform;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }
}
