package com.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Each job as Unity drives it: messages through JsonMessage, replies read off UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
    /**
     * Built anew for each test; tests read the intents it started from its shadow.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // These fields are static, so they are cleared here; otherwise a test would inherit
        // managers made by an earlier test's InitPlatform.
        PlatformManager.adManager = null;
        PlatformManager.tapManager = null;
    }

    /**
     * Rebuilt from the whole log on each call, so the list holds every reply of the test so far,
     * in order.
     */
    private static List<JSONObject> replies() throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Every reply must go to game object Global, method RcvPlatformMsg; for example
            // "Global.RcvPlatformMsg {"Type":"QQGroup","Result":true}" parses to an object whose
            // Type is QQGroup.
            assertTrue(item.msg.startsWith("Global.RcvPlatformMsg {"));
            replies.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
        }
        return replies;
    }

    private static JSONObject send(String message) throws Exception {
        int before = replies().size();
        PlatformManager.JsonMessage(message);
        List<JSONObject> replies = replies();
        // Exactly one new reply; returning get(before) picks that reply, not an older one.
        assertEquals("one reply to " + message, before + 1, replies.size());
        return replies.get(before);
    }

    private static void sendUnanswered(String message) throws Exception {
        int before = replies().size();
        PlatformManager.JsonMessage(message);
        assertEquals("no reply to " + message, before, replies().size());
    }

    @Test
    public void initPlatformRepliesWithChannelPurchaseAndSize() throws Exception {
        // The path is read from the package manager, which is where the expected size comes from.
        File apk = new File(activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0).applicationInfo.publicSourceDir);
        JSONObject reply = send("{\"Type\":\"InitPlatform\"}");
        assertEquals("InitPlatform", reply.getString("Type"));
        assertEquals("Official", reply.getString("ChannelId"));
        assertFalse(reply.getBoolean("CanPurchase"));
        // Size is the APK length in whole KiB, rounded down by integer division: 5000 bytes gives
        // 4.
        assertEquals(apk.length() / 1024, reply.getInt("Size"));
        assertNotNull(PlatformManager.adManager);
        assertNotNull(PlatformManager.tapManager);
    }

    @Test
    public void messageLackingAKeyGetsNoReply() throws Exception {
        // InitPlatform is sent first so that the silence below comes from the missing SlotId, not
        // from a missing adManager.
        send("{\"Type\":\"InitPlatform\"}");
        sendUnanswered("{\"Type\":\"ShowAd\",\"UserId\":\"u1\"}");
    }

    @Test
    public void qqGroupStartsTheGroupLinkWithItsKey() throws Exception {
        // No InitPlatform is needed for QQGroup.
        JSONObject reply = send("{\"Type\":\"QQGroup\",\"QQGroupKey\":\"KEY42\"}");
        assertEquals("QQGroup", reply.getString("Type"));
        assertTrue(reply.getBoolean("Result"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The key comes last in the link, percent-encoded with the separator and equals sign
        // before it.
        assertTrue(started.getData().toString().endsWith("%26k%3DKEY42"));
    }

    @Test
    public void privacyDialogIsShownUntilAccepted() {
        PlatformManager.ShowPrivate(activity);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click left queued on the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // A refusal leaves the first-start flag unset; true is the default when the key is absent.
        assertTrue(activity.getSharedPreferences("base", 0).getBoolean("isFirstStart", true));

        PlatformManager.ShowPrivate(activity);
        AlertDialog accepted = (AlertDialog) ShadowDialog.getLatestDialog();
        // A refusal does not stop the next start from asking again.
        assertNotEquals(refused, accepted);
        accepted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PlatformManager.ShowPrivate(activity);
        // After acceptance, no new dialog is made.
        assertSame(accepted, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showAdWithNoAdHeldShowsOneAndHoldsTheNext() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        JSONObject reply = send("{\"Type\":\"ShowAd\",\"SlotId\":\"slot\",\"UserId\":\"u1\"}");
        assertEquals("ShowAd", reply.getString("Type"));
        assertTrue(reply.getBoolean("Result"));
        assertEquals("onRewardVerify", reply.getString("Msg"));
        assertEquals("0", reply.getString("Ecpm"));
        // After the show, a new ad is loaded and held for the next ShowAd.
        assertTrue(PlatformManager.adManager.cacheReward.getMediationManager().isReady());
    }

    @Test
    public void preloadedAdIsShownByTheNextShowAd() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        sendUnanswered("{\"Type\":\"PreloadAd\",\"SlotId\":\"slot\",\"UserId\":\"u1\"}");
        TTRewardVideoAd held = PlatformManager.adManager.cacheReward;
        // PreloadAd holds a ready ad and sends nothing.
        assertTrue(held.getMediationManager().isReady());
        assertTrue(send("{\"Type\":\"ShowAd\",\"SlotId\":\"slot\",\"UserId\":\"u1\"}").getBoolean("Result"));
        assertFalse(held.getMediationManager().isReady());
        assertNotEquals(held, PlatformManager.adManager.cacheReward);
    }

    @Test
    public void showAdAnswersOnceForTheAdShown() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        sendUnanswered("{\"Type\":\"PreloadAd\",\"SlotId\":\"slot\",\"UserId\":\"u1\"}");
        // The load that onAdShow starts for the next ad fails while this one plays.
        PlatformManager.adManager.adslot = new AdSlot.Builder().setCodeId("").build();
        // send requires exactly one reply, so the follow-up load failing with an empty code id
        // must not add a second reply.
        assertTrue(send("{\"Type\":\"ShowAd\",\"SlotId\":\"slot\",\"UserId\":\"u1\"}").getBoolean("Result"));

        // Only listener storage and show are overridden; the inherited getMediationManager reports
        // this ad as ready because shown is never set, so ShowAd plays it as the held ad.
        PlatformManager.adManager.cacheReward = new TTRewardVideoAd() {
            private RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                // A skip and close with no onRewardVerify in between.
                listener.onAdShow();
                listener.onSkippedVideo();
                listener.onAdClose();
            }
        };
        JSONObject skipped = send("{\"Type\":\"ShowAd\",\"SlotId\":\"slot\",\"UserId\":\"u1\"}");
        assertFalse(skipped.getBoolean("Result"));
        // With no reward verified, the single reply comes from onAdClose with Result false.
        assertEquals("onAdClose", skipped.getString("Msg"));
    }

    @Test
    public void showAdWithAnEmptySlotFails() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        JSONObject reply = send("{\"Type\":\"ShowAd\",\"SlotId\":\"\",\"UserId\":\"u1\"}");
        assertFalse(reply.getBoolean("Result"));
        assertTrue(reply.getString("Msg").startsWith("onRewardVideoLoadFail "));
    }

    @Test
    public void fullScreenVideoLoadsAndShowsWithoutReply() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        // Called directly, not through JsonMessage.
        PlatformManager.adManager.LoadInsert("insert", "u1");
        // Still only the InitPlatform reply: a full-screen video sends nothing to the game.
        assertEquals(1, replies().size());
        assertTrue(ShadowLog.getLogsForTag("Gromore").stream()
                .anyMatch(item -> item.msg.equals("InterstitialFull onAdShow")));
    }

    @Test
    public void tapLoginKeepsItsTokenUntilLogout() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        PlatformManager.JsonMessage("{\"Type\":\"TapLogout\"}");
        JSONObject first = send("{\"Type\":\"TapLogin\"}");
        assertEquals("TapLogin", first.getString("Type"));
        assertTrue(first.getBoolean("Result"));
        String token = first.getString("Token");
        assertTrue(new JSONObject(token).has("macKey"));
        assertFalse(token.contains("mac_key"));

        // While a token is current, TapLogin reuses it rather than starting a new login.
        assertEquals(token, send("{\"Type\":\"TapLogin\"}").getString("Token"));
        PlatformManager.JsonMessage("{\"Type\":\"TapLogout\"}");
        assertNotEquals(token, send("{\"Type\":\"TapLogin\"}").getString("Token"));
    }

    @Test
    public void antiAllowsAUserAndRefusesAnEmptyOne() throws Exception {
        send("{\"Type\":\"InitPlatform\"}");
        JSONObject allowed = send("{\"Type\":\"Anti\",\"UserId\":\"u1\"}");
        assertTrue(allowed.getBoolean("Result"));
        assertEquals("u1", allowed.getString("UserId"));
        JSONObject refused = send("{\"Type\":\"Anti\",\"UserId\":\"\"}");
        assertFalse(refused.getBoolean("Result"));
        assertTrue(refused.getString("Msg").startsWith("防沉迷检测失败！"));
    }

    @Test
    public void installOpensAnApkFromTheAppsFilesOnly() throws Exception {
        // The file is never created; only its place under getFilesDir matters.
        File apk = new File(activity.getFilesDir(), "update.apk");
        sendUnanswered("{\"Type\":\"Install\",\"Path\":\"" + apk.getPath() + "\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The files-dir path maps to the fileprovider authority under the files root.
        assertEquals("content://com.jy.fileprovider/files/update.apk", started.getData().toString());
        assertEquals("application/vnd.android.package-archive", started.getType());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path outside the app's files starts nothing and sends no reply.
        sendUnanswered("{\"Type\":\"Install\",\"Path\":\"/proc/update.apk\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareStartsTheChooserWithTitleTextAndUrl() throws Exception {
        // No InitPlatform is needed for Share.
        sendUnanswered("{\"Type\":\"Share\",\"Url\":\"https://game.example/a\",\"Title\":\"T\",\"Msg\":\"Play\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is Msg, a space, then Url; Title becomes the subject.
        assertEquals("Play https://game.example/a", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
