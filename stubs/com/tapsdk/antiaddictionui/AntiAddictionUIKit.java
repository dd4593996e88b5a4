// Stand-in for TapTap's anti-addiction check: no server is asked. A user with an identifier may
// play (code 500); an empty identifier is refused with another code.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.Config;

public class AntiAddictionUIKit {
    public static final int MAY_PLAY = 500;
    public static final int NO_IDENTIFIER = -1;

    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, Config config) {
    }

    public static void setAntiAddictionCallback(AntiAddictionUICallback callback) {
        AntiAddictionUIKit.callback = callback;
    }

    public static void startupWithTapTap(Activity activity, String userIdentifier) {
        if (TextUtils.isEmpty(userIdentifier)) {
            callback.onCallback(NO_IDENTIFIER, "no user identifier");
        } else {
            callback.onCallback(MAY_PLAY, "may play");
        }
    }
}
