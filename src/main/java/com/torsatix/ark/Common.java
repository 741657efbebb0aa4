/*
 * Holds the integer message codes the app passes between components. XUI_ codes name SDK actions
 * such as login, pay and share, plus upgrade, splash and restart steps. APT_ codes name stages of
 * an unzip, upgrade and download flow, and PNM_ and WARNING_ codes name further events and warning
 * kinds. Values are unique inside each group but overlap across groups: XUI_SDK_LOGIN and APT_HIDE
 * are both 0. A receiver must therefore know which group a value belongs to.
 */
package com.torsatix.ark;

public class Common {
	// general messages
    public static final int XUI_SDK_LOGIN		= 0;
    public static final int XUI_SDK_LOGOUT		= 1;
    public static final int XUI_SDK_USER_CENTER	= 2;
    public static final int XUI_SDK_PAY			= 3;
    public static final int XUI_SDK_OPENURL     = 4;
    public static final int XUI_SDK_BBS			= 5;
    public static final int XUI_SDK_SUBMIT_INFO = 6;
    public static final int XUI_SDK_JOIN_QQ_GROUP = 7;
    /**
     * The SDK codes are not declared in numeric order: 8 is unused, and 9 through 13 are scattered
     * below, so check the whole group before picking a new value.
     */
    public static final int XUI_SDK_EVALUATE	= 10;
    public static final int XUI_SDK_SHARE  = 9; //分享
    public static final int XUI_SDK_EVALUATE_CALLBACK  = 13;
    public static final int XUI_SDK_TRACK = 11;
    public static final int XUI_SDK_SHARE_CALLBACK = 12;
    /**
     * Upgrade and popup messages start at 100, well clear of the SDK codes 0 to 13.
     */
    public static final int XUI_CHECK_UPGRADE   = 100;
    public static final int XUI_ERROR_POP_BOX = 101;
    public static final int XUI_DOWNLOAD_APK	= 102;
    public static final int XUI_DOWNLOAD_PROGRESS	= 103;    
    public static final int XUI_DECOMPRESS	= 104;    
    public static final int XUI_END_UPGRADE = 105;
    public static final int XUI_SHOW_SPLASH = 106;
    public static final int XUI_HIDE_SPLASH = 107;
    
    
    /**
     * A third XUI range starts at 200 for startup, exit, restart and progress-bar messages.
     */
    public static final int XUI_LOGANIM_END		= 200;
    public static final int XUI_START_SDK		= 201;
    public static final int XUI_EXIT_ALERT	    = 202;
    public static final int XUI_APP_RESTART	= 203;
    public static final int XUI_UPGRADE  = 204;
    public static final int XUI_PROGRESS_BAR = 205;

    /**
     * APT_ stage codes form their own series from 0, separate from the XUI_ messages.
     */
    public static final int APT_HIDE			    = 0;
    public static final int APT_UNZIP			    = 1;
    public static final int APT_UPGRADE_INIT	    = 2;
    public static final int APT_UPGRADE_CHECK	    = 3;
    public static final int APT_DOWNLOADING	    = 4;
    public static final int APT_DOWNLOADED		= 5;
    public static final int APT_SUCCESS			= 6;
    public static final int APT_INVALID_SPACE	= 7;    
    public static final int APT_UPDATE_SO       = 8;
    public static final int APT_UPDATE_PAKHOT  = 9;
    public static final int APT_DOWNLOADED_FAILED  = 10;
    public static final int APT_RAW_PROGRESS  = 11;
 

	//pnm
	public static final int PNM_LOGOUT				= 1;
	public static final int PNM_BACK_PRESSED		= 2;
	public static final int PNM_WARNING_CONFIRM		= 3;
	public static final int PNM_UPGRADE				= 4;
	
	/**
	 * Warning kinds start at 1, the same values as the PNM_ codes above.
	 */
	public static final int WARNING_DOWNLOAD_BREAK	= 1;
	public static final int WARNING_STORAGE_LESS	= 2;
	public static final int WARNING_MOBILE_NETWORK	= 3;
	

}
