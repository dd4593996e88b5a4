/*
 * Handles TapTap login and the anti-addiction check that follows it, replying to Unity through
 * PlatformManager.SendAndroidMessage. Init must run first to set up both the login helper and the
 * anti-addiction kit. Login reuses a stored access token when one exists and otherwise starts the
 * login flow. Either way, the three-argument Anti runs the check and, on success, adds the token
 * to the reply. Replies reuse the command object passed in, so they keep its Type.
 */
package com.jy;

import android.util.Log;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class TapManager {
    public  void Init() {
        TapLoginHelper.init(UnityPlayer.currentActivity,"YOUR_TAPTAP_CLIENT_ID");
        Config config = new Config.Builder()
                .withClientId("YOUR_TAPTAP_CLIENT_ID")
                .showSwitchAccount(true)
                .useAgeRange(false)
                .build();

        AntiAddictionUIKit.init(UnityPlayer.currentActivity, config);

    }

    public void Logout(){
        TapLoginHelper.logout();
    }

    /**
     * Uses the profile's union id with "Test" appended as the anti-addiction user id, in both the
     * stored-token and the fresh-login paths. A cancelled or failed login replies with Result
     * false and skips the check.
     */
    public void Login(JSONObject jObj) {
        AccessToken currentAccessToken = TapLoginHelper.getCurrentAccessToken();
        if(currentAccessToken!=null){
            Anti(jObj, TapLoginHelper.getCurrentProfile().getUnionid()+"Test",currentAccessToken);
            return;
        }
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                Log.d("TapTap", "TapTap authorization succeed");
                Profile currentProfile = TapLoginHelper.getCurrentProfile();
                Anti(jObj, currentProfile.getUnionid()+"Test",token);

            }

            @Override
            public void onLoginCancel() {
                Log.d("TapTap", "TapTap authorization cancelled");
                try {
                    jObj.put("Result", false);
                    jObj.put("Msg","取消登录！");
                    PlatformManager.SendAndroidMessage(jObj);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                Log.d("TapTap", "TapTap authorization failed. cause: " + e.getMessage());
                try {
                    jObj.put("Result", false);
                    jObj.put("Msg",e.getMessage());
                    PlatformManager.SendAndroidMessage(jObj);
                } catch (JSONException ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        TapLoginHelper.startTapLogin(UnityPlayer.currentActivity, "public_profile");
    }
    /**
     * Code 500 is taken as allowed to play; any other code gets a failure reply with the code
     * appended. Before the token JSON is sent as Token, every "mac_key" in it is renamed to
     * "macKey".
     */
    void Anti(JSONObject jObj, String userId, AccessToken currentAccessToken) {
        Anti(userId, (code, msg) -> {
            if (code == 500) {
                Log.d("TapTap-AntiAddiction", "玩家登录后判断当前玩家可以进行游戏");
                String tokenJson = currentAccessToken.toJsonString().replaceAll("mac_key", "macKey");
                try {
                    jObj.put("Result", true);
                    jObj.put("Token", tokenJson);
                    PlatformManager.SendAndroidMessage(jObj);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                try {
                    jObj.put("Result", false);
                    jObj.put("Msg", "防沉迷检测失败！" + code);
                    PlatformManager.SendAndroidMessage(jObj);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * The callback is set before startup so that the result of this startup reaches it.
     */
    public void Anti(String userId, AntiAddictionUICallback callback) {
        AntiAddictionUIKit.setAntiAddictionCallback(callback);
        AntiAddictionUIKit.startupWithTapTap(UnityPlayer.currentActivity, userId);
    }

}
