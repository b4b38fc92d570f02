// Stand-in for the Umeng push SDK (cannot be had here): the callback of PushAgent.enable/disable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
