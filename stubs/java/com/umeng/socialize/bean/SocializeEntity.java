// Stand-in for Umeng share's SocializeEntity: what a share service was given to share.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;
    public String shareContent;
    public String appWebSite;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
