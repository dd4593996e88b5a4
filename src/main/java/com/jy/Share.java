package com.jy;

/**
 * Both calls do nothing and send no reply to Unity.
 */
public class Share {
    static  public  void open(String url,String t,String desc){

    }
    static   public void  init(){

    }
}
