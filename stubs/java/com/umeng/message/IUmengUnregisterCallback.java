// Stand-in for Umeng push's IUmengUnregisterCallback: kept by PushAgent; nothing here unregisters.
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
