package com.jy;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does Unity's part and no more: starts an Activity, sets UnityPlayer.currentActivity, shows the
 * privacy dialog as the game's start does, then passes each line of the file named by
 * -Dmessages to PlatformManager.JsonMessage in order. Every log line is printed, among them each
 * reply that reaches UnitySendMessage (tag UnitySendMessage). Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        PlatformManager.ShowPrivate(activity);
        for (String message : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            System.out.println("> " + message);
            PlatformManager.JsonMessage(message);
        }
    }
}
