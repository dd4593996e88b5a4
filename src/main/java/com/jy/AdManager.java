/*
 * Loads and shows rewarded video ads and full-screen video ads through the ad SDK's mediation
 * layer. Rewarded outcomes go to Unity as ShowAd JSON messages through
 * PlatformManager.SendAndroidMessage. Init must run first. Load is the entry point for rewarded
 * ads: it either shows a ready cached ad or calls LoadReward, whose cached callback stores the ad
 * in cacheReward and may call ShowReward. The preload flag and cacheReward are shared by Load, the
 * load callbacks and the show listener. Once an ad starts showing, the next one is loaded with
 * preload set, so it is kept silently until a later Load shows it. LoadInsert is separate: it
 * loads and shows at once and reports nothing to Unity.
 */
package com.jy;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Created by Init from the current Unity activity and shared by both the rewarded and the
     * full-screen load paths.
     */
    TTAdNative adNative;

    /**
     * The last rewarded ad that finished caching. It is set in onRewardVideoCached and set back to
     * null as soon as that ad starts showing, so null means no ad is waiting.
     */
    TTRewardVideoAd cacheReward;
    /**
     * Read when a load callback fires, not when the load starts. Each Load call sets it, and
     * onAdShow forces it to true. A Load with preloadOnly false made while a preload is still
     * loading therefore turns that preload into a show.
     */
    boolean preload =false;
    public void  Init(){
        // Must run before Load or LoadInsert, because both use adNative, which is only assigned at
        // the end of this method.
        TTAdSdk.init(UnityPlayer.currentActivity,new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .useMediation(true)//是否使用聚合功能
                        .supportMultiProcess(true)//开启多进程
                        .build());
        TTAdSdk.start(new TTAdSdk.Callback(){
            @Override
            public void success() {
                Log.i("Gromore", "success: " + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("Gromore", "fail:  code = " + code + " msg = " + msg);
            }
        });
        adNative = TTAdSdk.getAdManager().createAdNative(UnityPlayer.currentActivity);

    }
    /**
     * Built by the first Load call only. Later calls reuse it, so their codeId and userId do not
     * change the rewarded slot.
     */
    AdSlot adslot;
    /**
     * Full-screen path: each call builds a fresh slot with sound muted and plays the ad as soon as
     * it is cached. No ad is kept for later, and events are only logged, never sent to Unity.
     */
    public void LoadInsert(String codeId,String userId){
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(userId)//用户id,必传参数
                .setOrientation(1)//必填参数，期望视频的播放方向
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true) //激励、全屏视频
                        .setVolume(0.7f) //激励、全屏视频
                        .setBidNotify(true) //回调广告价格, 上报给广告平台
                        .setAllowShowCloseBtn(true)//允许显示关闭按钮
                        .build())
                .build();
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("Gromore", "InterstitialFull onError code = " + code + " msg = " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("Gromore", "InterstitialFull onFullScreenVideoLoaded");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("Gromore", "InterstitialFull onFullScreenVideoCached");

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d("Gromore", "InterstitialFull onFullScreenVideoCached");
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("Gromore", "InterstitialFull onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("Gromore", "InterstitialFull onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("Gromore", "InterstitialFull onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("Gromore", "InterstitialFull onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("Gromore", "InterstitialFull onSkippedVideo");
                    }
                });
                // Showing from inside the cached callback means each load that reaches this
                // callback is shown at once.
                ad.showFullScreenVideoAd(UnityPlayer.currentActivity);
            }
        });

    }


    /**
     * A ready cached ad is shown now unless preloadOnly is true. Otherwise a load starts and the
     * cached callback decides.
     */
    public void Load(String codeId,String userId,boolean preloadOnly) {

        Log.i("Gromore", "Load ad "+codeId+" userId = "+userId);
        preload = preloadOnly;
        if(adslot==null){
            adslot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setUserID(userId)//用户id,必传参数
                    .setOrientation(1)//必填参数，期望视频的播放方向
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .build())
                    .build();
        }


        // A cached ad that the mediation manager no longer reports ready counts as no ad and is
        // replaced by a fresh load. A ready ad with preloadOnly true is left alone. Example:
        // Load("s","u",true) with an empty cache loads and stores the ad without showing it.
        // Load("s","u",false) afterwards finds it ready and shows it without a new load.
        if (cacheReward == null || !cacheReward.getMediationManager().isReady()) {
            LoadReward();
        }
        else {
            if(!preload) ShowReward();
        }

    }

    /**
     * Loads with adslot, which only Load builds. Calling this from onAdShow therefore relies on a
     * Load having run before that ad was shown.
     */
    void LoadReward(){

        // A load failure is reported to Unity as a failed ShowAd, unless the load was only a
        // preload, like the one started while an ad is showing.
        adNative.loadRewardVideoAd(adslot,new TTAdNative.RewardVideoAdListener(){
            @Override
            public void onError(int code, String message) {
                Log.d("Gromore", "onRewardVideoLoadFail "+message);
                if(preload) return;
                JSONObject j = new JSONObject();
                try {
                    j.put("Type","ShowAd");
                    j.put("Result", false);
                    j.put("Msg", "onRewardVideoLoadFail "+message);
                    PlatformManager.SendAndroidMessage(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("Gromore", "onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("Gromore", "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                // Stored before the preload check, so a preloaded ad can be shown by a later Load
                // call with preloadOnly false.
                cacheReward = rewardVideoAd;
                if(preload) return;
               // A stored ad that is not ready yet is kept but not shown, and no ShowAd message is
               // sent for this request.
               if (cacheReward.getMediationManager().isReady()) {
                    ShowReward();
               }


            }
        });
    }
    /**
     * Expects cacheReward to hold an ad; both callers check that before calling. A new listener is
     * attached for each show, so its answered flag starts false for every ad.
     */
    void ShowReward(){
        // Captured here, so the ad stays reachable in the listener and for the show call after
        // onAdShow sets cacheReward to null.
        TTRewardVideoAd ad = cacheReward;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Set once Unity has its ShowAd result, so that closing the ad answers only when
            // nothing else has.
            boolean answered;
            @Override
            public void onAdShow() {
                // 当前广告已展示，预加载下一个
                  cacheReward = null;
                // Marks the refill as a preload. Its cached ad is then stored rather than shown
                // over the current one, and a load failure is not reported to Unity as a failed
                // show.
                preload=true;
                LoadReward();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Closed or skipped before a verified reward: the ad failed.
                if(answered) return;
                JSONObject j = new JSONObject();
                try {
                    j.put("Type","ShowAd");
                    j.put("Result", false);
                    j.put("Msg", "onAdClose");
                    PlatformManager.SendAndroidMessage(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                Log.d("Gromore", "onVideoError");
                // Marked answered so that a close after the error does not send a second failure.
                answered = true;
                JSONObject j = new JSONObject();
                try {
                    j.put("Type","ShowAd");
                    j.put("Result", false);
                    j.put("Msg", "onVideoError");
                    PlatformManager.SendAndroidMessage(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Only a verified reward sends a success message. A false result leaves the answer
                // to onAdClose.
                Log.d("Gromore", "onRewardVerify "+isRewardValid);
                if(isRewardValid) {
                    answered = true;
                    JSONObject j = new JSONObject();
                    try {
                        j.put("Type","ShowAd");
                        j.put("Result", true);
                        j.put("Msg", "onRewardVerify");
                        // Ecpm is added only when a mediation manager exists. When the manager
                        // exists but has no show eCPM, the string "0" is sent. Example: a null
                        // showEcpm gives Ecpm "0", while a null manager leaves out the Ecpm key
                        // entirely.
                        MediationBaseManager mediationManager = ad.getMediationManager();
                        if (mediationManager != null) {
                            MediationAdEcpmInfo showEcpm  = mediationManager.getShowEcpm();
                            j.put("Ecpm", showEcpm != null ? showEcpm.getEcpm() : "0");
                        }
                        PlatformManager.SendAndroidMessage(j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.d("Gromore", "onSkippedVideo");
            }
        });
        ad.showRewardVideoAd(UnityPlayer.currentActivity);
    }

}
