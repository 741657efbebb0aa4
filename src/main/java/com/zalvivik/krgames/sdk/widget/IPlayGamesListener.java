package com.zalvivik.krgames.sdk.widget;

/**
 * 类描述：google play games左菜单点击事件监听
 */
public interface IPlayGamesListener
{
    
    /**
     * 成绩
     */
    public int ACHIVEMENT = 1;
    
    /**
     * 排行榜
     */
    public int LEADERBOARD = 2;
    
    /**
     * 事件点击监听回调
     * 
     * @param msgType
     */
    void onClick(int msgType);
}
