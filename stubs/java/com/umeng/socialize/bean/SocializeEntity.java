// Stand-in for Umeng share's SocializeEntity: handed to the share listener, which reads nothing of it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
