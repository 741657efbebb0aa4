/*
 * Holds channel initialisation details: the channel name, the showUserCenter, showBbs and
 * showGmLink flags, and a child channel id and description. Both constructors set channel and
 * showUserCenter. Only the three-argument constructor sets showBbs. Every other field keeps its
 * default until a setter runs.
 */
package com.beldafen.superlib.common;

public class InitResult {
    private String channel;
    private boolean showUserCenter;
    private boolean showBbs = false;
    /**
     * No constructor takes this flag, so it is false unless setShowGmLink is called.
     */
    private boolean showGmLink;
    /**
     * Null until setChildChannelId is called, as with the description below.
     */
    private String childChannelId;
    private String childChannelDesc;

    public InitResult(String channel, boolean showUserCenter) {
        this.channel = channel;
        this.showUserCenter = showUserCenter;
    }

    public InitResult(String channel, boolean showUserCenter, boolean showBbs) {
        this.channel = channel;
        this.showUserCenter = showUserCenter;
        this.showBbs = showBbs;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isShowUserCenter() {
        return showUserCenter;
    }

    public void setShowUserCenter(boolean showUserCenter) {
        this.showUserCenter = showUserCenter;
    }

    public String getChildChannelId() {
        return childChannelId;
    }

    public void setChildChannelId(String childChannelId) {
        this.childChannelId = childChannelId;
    }

    public String getChildChannelDesc() {
        return childChannelDesc;
    }

    public void setChildChannelDesc(String childChannelDesc) {
        this.childChannelDesc = childChannelDesc;
    }

    public boolean isShowBbs() {
        return showBbs;
    }

    public void setShowBbs(boolean showBbs) {
        this.showBbs = showBbs;
    }

    public boolean isShowGmLink() {
        return showGmLink;
    }

    public void setShowGmLink(boolean showGmLink) {
        this.showGmLink = showGmLink;
    }
}
