/*
 * Bridges Unity and the Android side. JsonMessage reads a JSON command and dispatches on its Type
 * to the ad manager, the TapTap manager, and the sharing, install and group-join helpers. Replies
 * go back through SendAndroidMessage to the Unity object Global's RcvPlatformMsg method. Init
 * creates the two managers once and keeps them in static fields, so an InitPlatform command must
 * be handled before TapLogin, TapLogout, Anti, PreloadAd or ShowAd, which call them directly.
 * Several replies reuse the incoming JSON object with Result and Msg added, so Unity gets back the
 * same Type it sent. ShowPrivate is separate and shows the privacy consent dialog on first start.
 */
package com.jy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformManager {


    /**
     * Created by Init only when null, so repeated InitPlatform commands keep the first instance.
     */
    static AdManager adManager;
    static   TapManager tapManager;
    /**
     * Reported to Unity as ChannelId in the InitPlatform reply.
     */
    public  static String channelId ="Official";

    static  boolean canPurchase;
    /**
     * Every reply to Unity passes through here as the JSON text of the object.
     */
    public static void SendAndroidMessage(JSONObject j ) {
        UnityPlayer.UnitySendMessage("Global", "RcvPlatformMsg",j.toString());
    }

    /**
     * A missing key or a value of the wrong type throws JSONException, which is caught at the end.
     * That command is then dropped with only a stack trace and no reply. Other exceptions, such as
     * a null manager before InitPlatform, are not caught here.
     */
    static void JsonMessage(String msg) {

        try {
            JSONObject j = new JSONObject(msg);
            String type = j.getString("Type");
            if (type.equals("InitPlatform")) {
                Init();
            } else if (type.equals("InitHotfix")) {
                InitHotfix();
            }
            else if(type.equals("TapLogin")){
                tapManager.Login(j);
            }
            else if(type.equals("TapLogout")){
                tapManager.Logout();
            }
            else if(type.equals("Anti")){
                String userId = j.getString("UserId");
                tapManager.Anti(userId,((code, msg2) -> {
                    // Code 500 is the case this branch treats as allowed to play. Any other code
                    // gets a failure reply with the code appended to the message. The reply is the
                    // incoming object, so Type stays Anti and UserId is echoed back.
                    if(code==500){
                        Log.d("TapTap-AntiAddiction", "玩家登录后判断当前玩家可以进行游戏");
                        try {
                            j.put("Result", true);
                            SendAndroidMessage(j);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        try {
                            j.put("Result", false);
                            j.put("Msg","防沉迷检测失败！"+code);
                            SendAndroidMessage(j);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }));
            }
            else if(type.equals("PreloadAd")){
                String slotId = j.getString("SlotId");
                String userId = j.getString("UserId");
                // PreloadAd and ShowAd differ only in preloadOnly: true keeps a loaded ad for
                // later, and false shows it.
                adManager.Load(slotId,userId,true);

            }
            else if(type.equals("ShowAd")){
                String slotId = j.getString("SlotId");
                String userId = j.getString("UserId");
                adManager.Load(slotId,userId,false);

            }
            else if (type.equals("Purchase")) {

                String payType = j.getString("PayType");
            } else if (type.equals("QQGroup")) {

                joinQQGroup(j);
            } else if (type.equals("Share")) {

                String url = j.getString("Url");
                String title = j.getString("Title");
                String desc = j.getString("Msg");
                Share.open(url, title, desc);
            } else if (type.equals("Install")) {

                String packagePath = j.getString("Path");
                // Install sends no reply; failures are only printed inside InstallApk.
                InstallApk(packagePath);
            } else if (type.equals("GameEvent")) {

                String eventId = j.getString("EventId");
                if (eventId.equals("Regist")) {
                    boolean bRegist = j.getBoolean("RegistResult");

                } else if (eventId.equals("Purchase")) {
                    String productId = j.getString("ProductName");
                    String payType = j.getString("PayType");
                    boolean bPurchase = j.getBoolean("PayResult");
                    int payAmount = j.getInt("PayAmount");

                } else if (eventId.equals("Upgrade")) {
                    int level = j.getInt("RoleLevel");

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void InitHotfix() {

    }

    /**
     * Sends the InitPlatform reply on every call, even when both managers already exist. Size is
     * the package size in KB from GetAppSize, or -1 when it cannot be read. Sign and DeviceId are
     * empty strings, and GateTcp is the string "true", not a boolean.
     */
    static void Init(){
        if(adManager==null ){
            adManager =new AdManager();
            adManager.Init();
        }

        if(tapManager==null) {
            tapManager = new TapManager();
            tapManager.Init();
        }
        JSONObject j = new JSONObject();
        try {
            j.put("Type", "InitPlatform");
            j.put("CanPurchase", canPurchase);
            j.put("ChannelId", channelId);
            j.put("Size", GetAppSize());
            j.put("Sign", "");
            j.put("DeviceId", "");
            j.put("GateTcp","true");
            SendAndroidMessage(j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog appears on every start until the user accepts, because only the accept button
     * writes isFirstStart as false. It cannot be cancelled, so the user must pick a button.
     * Rejecting ends the process, and accepting stores the flag with commit, which writes
     * synchronously.
     */
    public static void ShowPrivate(Activity act) {

        SharedPreferences pref = act.getSharedPreferences("base", Context.MODE_PRIVATE);
        if (pref.getBoolean("isFirstStart", true)) {

            AlertDialog.Builder builder=new AlertDialog.Builder(act);
            builder.setTitle("隐私协议");
            builder.setCancelable(false);
            WebView webView=new WebView(act);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://cdn.example/Privacy.txt");
            builder.setView(webView);
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("isFirstStart", false);
                    editor.commit();
                }
            });
            builder.show();
        }
    }

    /**
     * The value of QQGroupKey is appended to the end of the fixed URI. A missing key throws
     * JSONException to the caller before any reply is sent. If no installed app handles the URI,
     * startActivity throws and the failure reply is sent instead of the success one.
     */
    public static void joinQQGroup(JSONObject j) throws JSONException {
        String key = j.getString("QQGroupKey");
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            UnityPlayer.currentActivity.startActivity(intent);
            JSONObject info = new JSONObject();
            info.put("Type","QQGroup");
            info.put("Result",true);
            info.put("Msg", "");
            SendAndroidMessage(info);
        } catch (Exception e) {
            JSONObject info = new JSONObject();
            try {
                info.put("Type","QQGroup");
                info.put("Result",false);
                info.put("Msg","未安装手机QQ或安装的版本不支持！");
                SendAndroidMessage(info);
            } catch (JSONException ex) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers publicSourceDir and falls back to sourceDir when it is null or empty. Bytes are
     * divided by 1024 with integer division, e.g. 52,430,000 bytes gives 51201 KB. Any exception
     * gives -1.
     */
    public static int GetAppSize() {
        try {
            PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager().
                    getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            String path = packageInfo.applicationInfo.publicSourceDir;
            if (path == null || path.isEmpty()) {
                path = packageInfo.applicationInfo.sourceDir;
            }
            // 整体安装包大小，除以1024 转化为 KB 单位
            long longLength = new File(path).length() / 1024;
            return (int) longLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The authority, the package name plus .fileprovider, must match a FileProvider declared for
     * the app, or getUriForFile throws. Read and write access to the URI is granted to every
     * activity that can open the package, and then the installer is started in a new task. Any
     * exception is printed and swallowed, and Unity gets no reply either way.
     */
    static void InstallApk(String path) {
        try {
            Log.v("InstallApk", path);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(path);

            String authority = UnityPlayer.currentActivity.getApplicationContext().getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, authority, file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            //授予临时URI读写权限
            List<ResolveInfo> resInfoList = UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                UnityPlayer.currentActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            UnityPlayer.currentActivity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
