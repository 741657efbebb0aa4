/*
 * Saves the most recent login type as text in the private SharedPreferences file named by
 * ROOT_KEY, and reads it back. setLoginType turns the int into a string; getLoginType parses it
 * again and uses -1 when nothing has been saved.
 */
package com.zalvivik.krgames.sdk.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

public class CacheUtils {
    public static final String ROOT_KEY= "FUN_KR_CACHE";
    public static final String LASTEST_LOGIN_TYPE= "lastestLoginType";
    public static final String DEFAULT_EMPTY="";
    public static void setLoginType(FragmentActivity ctx,int logintype){
        setSharedPreferencesData(ctx,ROOT_KEY,LASTEST_LOGIN_TYPE,String.valueOf(logintype));
    }
    public static int getLoginType(FragmentActivity ctx){
        String type= getSharedPreferencesData(ctx,ROOT_KEY, LASTEST_LOGIN_TYPE);
        // An empty string means nothing is stored, so this returns -1. Stored text that is not a
        // number makes parseInt throw NumberFormatException.
        return DEFAULT_EMPTY.equals(type)? -1:Integer.parseInt(type);
    }
    /**
     * The parameter named ROOT_KEY hides the constant, so the file used is whatever name the
     * caller passes.
     */
    public static void setSharedPreferencesData(FragmentActivity ctx,String ROOT_KEY,String key,String value){
        SharedPreferences funShareData = ctx.getSharedPreferences(ROOT_KEY, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = funShareData.edit();
        editor.putString(key,value);
        // commit writes to storage synchronously and blocks the calling thread until the write
        // finishes.
        editor.commit();
    }
    public static String getSharedPreferencesData(FragmentActivity ctx,String ROOT_KEY,String key){
        SharedPreferences funShareData = ctx.getSharedPreferences(ROOT_KEY, Activity.MODE_PRIVATE);
         return funShareData.getString(key,DEFAULT_EMPTY);
    }
}
