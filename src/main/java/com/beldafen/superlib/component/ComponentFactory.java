/*
 * Locates the channel implementation and builds it by reflection. init stores the activity and
 * parses the channel_info JSON asset into a static ChannelInfo, falling back to a demo class when
 * no class name is given. initComponent then loads that class and calls its no-argument
 * constructor, and getChannelConfigData wraps channel_config.properties in a ChannelConfig. Both
 * later calls depend on init having run first.
 */
package com.beldafen.superlib.component;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.ChannelInfo;
import com.beldafen.superlib.utils.SuperLibTools;

import java.util.Map;

public class ComponentFactory {

    private static ComponentFactory componentFactory = new ComponentFactory();

    private Activity context;

    private static ChannelInfo channelInfo = null;

    public static ComponentFactory getInstance() {

        return componentFactory;
    }

    public void init(Activity context) {
        this.context = context;
        loadComponentInfo();
    }

    public Object initComponent() {
        Object instance = null;
        Class<?> clazz = null;
        try {
            // Resolved by name at run time; an unknown name is logged and returns null rather than
            // throwing.
            clazz = Class.forName(channelInfo.getChannelClass());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // Requires a no-argument constructor; any construction failure is logged and yields
            // null.
            instance = clazz.getDeclaredConstructor().newInstance();
            Log.i("ComponentFactory", "instance:" + instance.toString());
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
        return instance;
    }


    /**
     * 加载组件信息
     */
    private void loadComponentInfo() {
        try {
            String channelInfoJson = SuperLibTools.getAssetsConfig(this.context, "channel_info");
            // A missing or empty asset is only logged; parsing still runs, and the check below
            // supplies the default class when no usable name results.
            if (channelInfoJson == null
                    || "".equals(channelInfoJson)) {
                Log.e("ComponentFactory", "channel_info json config not found.");
            }
            channelInfo = JSON.parseObject(channelInfoJson, ChannelInfo.class);

            if (channelInfo == null || channelInfo.getChannelClass() == null || "".equals(channelInfo.getChannelClass().trim())) {
                channelInfo = new ChannelInfo();
                channelInfo.setChannelClass("com.beldafen.superlib.demo.DemoImpl");
            }
        } catch (Exception e) {
            Log.e("ComponentFactory", e.getMessage());
            e.printStackTrace();
        }
    }

    public ChannelConfig getChannelConfigData() {
        Map<String, String> configs = SuperLibTools.getAssetPropConfig(this.context, "channel_config.properties");
        ChannelConfig channelConfig = new ChannelConfig(configs);
        // The channel name comes from the channel property, while the full map is kept for
        // getParam lookups.
        channelConfig.setChannel(configs.get("channel"));
        return channelConfig;
    }
}
