// Stand-in for Umeng push's IUmengUnregisterCallback: handed to PushAgent, which never unregisters, so it is never called.
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
