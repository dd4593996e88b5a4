package com.jy;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * open shows Android's share sheet for a text: the title as subject, the description and the url
 * as text. It sends no reply to Unity. init does nothing.
 */
public class Share {
    static  public  void open(String url,String title,String desc){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, desc + " " + url);
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, title));
    }
    static   public void  init(){

    }
}
