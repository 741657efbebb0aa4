/*
 * Filled by fastjson from the channel_info asset; channelClass names the class FunThPackSdk builds
 * and casts to IThSdkFunc.
 */
package com.beldafen.superlib.common;

public class ChannelInfo {
    /**
     * 示例类：com.beldafen.superlib.demo.DemoImpl
     */
    public String channelClass;

    public String getChannelClass() {
        return channelClass;
    }

    public void setChannelClass(String channelClass) {
        this.channelClass = channelClass;
    }


}
