// Stand-in for TapTap's anti-addiction callback: the check's result code and message.
package com.tapsdk.antiaddictionui;

public interface AntiAddictionUICallback {
    void onCallback(int code, String msg);
}
