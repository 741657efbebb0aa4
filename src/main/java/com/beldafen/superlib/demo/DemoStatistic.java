/*
 * Tracks which SDK methods have run so a packaging check can compare them with a fixed list of
 * twenty required names. Each saveExecuteMethodName call reloads the name set from the
 * "ExecuteMethod" entry through DataUtils as a JSON array, adds the new name and writes the set
 * back. checkExecute reports which required names are absent from the in-memory set, and getDesc
 * maps a name to its description in data.
 */
package com.beldafen.superlib.demo;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.beldafen.superlib.utils.DataUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于打包时候的核对
 **/
public class DemoStatistic {

    /**
     * Keyed by method name; the first ExecuteInfo argument is the description text returned by
     * getDesc.
     */
    private static Map<String, ExecuteInfo> data = new HashMap<>();
    /**
     * The same twenty names that data holds, in the same order. checkExecute requires each of
     * them.
     */
    private static String[] mustExecute;
    private static Set<String> executeMethod;

    static {
        data.put("onStart", new ExecuteInfo("重写Activity的onStart", "生命周期"));
        data.put("onPause", new ExecuteInfo("重写Activity的onPause", "生命周期"));
        data.put("onResume", new ExecuteInfo("重写Activity的onResume", "生命周期"));
        data.put("onRestart", new ExecuteInfo("重写Activity的onRestart", "生命周期"));
        data.put("onKeyUp", new ExecuteInfo("重写Activity的onKeyUp", "生命周期"));
        data.put("onNewIntent", new ExecuteInfo("重写Activity的onNewIntent", "生命周期"));
        data.put("onStop", new ExecuteInfo("重写Activity的onStop", "生命周期"));
        data.put("onDestroy", new ExecuteInfo("重写Activity的onDestroy", "生命周期"));
        data.put("onActivityResult", new ExecuteInfo("重写Activity的onActivityResult", "生命周期"));
        data.put("init", new ExecuteInfo("SDK初始化方法", "生命周期"));
        data.put("onBackPressed", new ExecuteInfo("重写Activity的onBackPressed", "生命周期"));
        data.put("onConfigurationChanged", new ExecuteInfo("重写Activity的onConfigurationChanged", "生命周期"));
        data.put("login", new ExecuteInfo("SDK登录", "生命周期"));
        data.put("logout", new ExecuteInfo("SDK登出", "生命周期"));
        data.put("exit", new ExecuteInfo("SDK退出游戏", "生命周期"));
        data.put("intoUserCenter", new ExecuteInfo("打开用户中心", "生命周期"));
        data.put("pay", new ExecuteInfo("SDK支付", "生命周期"));
        data.put("enterGameDataSubmit", new ExecuteInfo("首次进入地图调用，传入角色信息", "生命周期"));
        data.put("createNewRoleDataSubmit", new ExecuteInfo("创建角色调用", "生命周期"));
        data.put("roleLevelUpDataSubmit", new ExecuteInfo("角色升级调用", "生命周期"));
        mustExecute = new String[]{
                "onStart",
                "onPause",
                "onResume",
                "onRestart",
                "onKeyUp",
                "onNewIntent",
                "onStop",
                "onDestroy",
                "onActivityResult",
                "init",
                "onBackPressed",
                "onConfigurationChanged",
                "login",
                "logout",
                "exit",
                "intoUserCenter",
                "pay",
                "enterGameDataSubmit",
                "createNewRoleDataSubmit",
                "roleLevelUpDataSubmit"
        };
        // Empty at load, so checkExecute sees no stored names until saveExecuteMethodName has run
        // once in this process.
        executeMethod = new HashSet<>();
    }

    public static void saveExecuteMethodName(Activity context, String executeMethodName) {
        String savedJson = DataUtils.getData(context, "ExecuteMethod");
        // With no stored entry, the current in-memory set is kept and extended instead.
        if (savedJson != null) {
            List<String> savedNames = JSON.parseArray(savedJson, String.class);
            // Replaces the set with the stored names, so names saved in earlier runs count.
            executeMethod = new HashSet<>(savedNames);
        }
        executeMethod.add(executeMethodName);
        // Writes the whole set back, for example init then login gives a two-name array in HashSet
        // order.
        DataUtils.setData(context, "ExecuteMethod", JSON.toJSONString(executeMethod));
    }

    public static Set<String> checkExecute() {
        // Works on a copy so mustExecute stays intact. With {init, login, pay} recorded, the other
        // seventeen names are returned.
        Set<String> missing = new HashSet<>(Arrays.asList(mustExecute));
        missing.removeAll(executeMethod);
        return missing;
    }

    public static String getDesc(String key) {
        // The key must be one of the twenty names in data. Any other key makes get return null and
        // this field access throw NullPointerException.
        return data.get(key).desc;
    }

    static class ExecuteInfo {

        ExecuteInfo(String desc, String executeType) {
            this.desc = desc;
            this.executeType = executeType;
        }

        public String desc;
        public String executeType;
    }
}
