/*
 * An activity that hosts the native GL view, forwards touch, lifecycle and back events to
 * GL2JNILib and FunKRPackSdk, and runs the startup, permission, update and exit screens. In
 * onCreate it reads flags from string resources, then either fades a logo layer (own startup) or
 * asks SdkHelper for a splash (third-party startup). The logo fade then goes through
 * OnLogoImageViewAnimEnd and the dispatcher to OnLogoAnimEnd, which shows the progress layer and
 * the storage-permission prompts. UI requests go through OpenXUIAsyn, which stores a type and a
 * string in shared fields and runs mOpenXUIRunable on the main-thread handler. A downloaded APK is
 * polled once a second and is handed to the installer only when its package and signatures match
 * this app.
 */
package com.torsatix.ark;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldafen.superlib.FunKRPackSdk;
import com.torsatix.util.LogUtil;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class appGame extends AppCompatActivity {
	/**
	 * Touch codes passed to onRecvEventTouch; onTouchEvent maps MotionEvent action codes onto them
	 * and uses -1 for actions it ignores.
	 */
	public static final int ACTIONTOUCH_DOWN = 0;
	public static final int ACTIONTOUCH_DRAG = 1;
	public static final int ACTIONTOUCH_UP = 2;

	/**
	 * Static handle to the current instance, set first thing in onCreate; MyLogoListener and the
	 * download request reach the activity through it.
	 */
	static public appGame This;
	static public DisplayMetrics DM;
	/**
	 * Selects the startup path in onCreate; when true, the logo layer is skipped, the SDK drives
	 * splash and exit, and doExit does not end the process.
	 */
	public static boolean mIs3RdType = false;
	/**
	 * Set only by onInitResult.
	 */
	public static boolean mSDKInit = false;
	public static boolean mEnablePermission = true;
	/**
	 * Starts true and is cleared in onCreate on Android 6.0+ when storage write is not granted;
	 * OnLogoAnimEnd prompts while it is false.
	 */
	public static boolean mHasPermission = true;
	/**
	 * Stops a second exit dialog from stacking on the first; both of that dialog's buttons reset
	 * it.
	 */
	public static boolean mHasExitAlert = false;
	public static boolean mShowBbs = false;
	/**
	 * Filled by onInitResult; getStringResourceByName returns these in place of same-named
	 * resources once they are non-empty.
	 */
	private static String mChannelText="";
	private static String mChannelChildId="";

	/**
	 * lazyLoadUI treats both values alike and builds the same splash layout.
	 */
	enum UI_LOAD_TYPE 
	{
		UI_ALL,
		UI_PROGRESS,
	}
	/**
	 * Progress layer built by lazyLoadUI and torn down, with every view field below, by
	 * HideProgressBar; null means it is not built.
	 */
	LinearLayout vSplashScreen;
	/**
	 * Logo layer, shown only on the own-startup path; OnLogoAnimEnd removes it from its parent and
	 * sets this back to null.
	 */
	public static LinearLayout v3rdLogoScreen = null;
	ImageView  vLogoImageView;
	TextView  vHealthNoticeView;
	ImageView  vImageViewback;
	ProgressBar vProgressBar;
	TextView  vTextViewLeftUp;
	TextView  vTextViewRightUp;
	TextView  vTextViewCenterBottom;
	TextView  vTextViewInit;

	/**
	 * Only the first entry is checked in onCreate and onActivityResult, and it is the one
	 * requested.
	 */
	private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Holds only the go-to-settings dialog, so onActivityResult can dismiss it once the permission
	 * is granted.
	 */
	private AlertDialog dialog;

	private DownloadManager mDownloadManager;
	/**
	 * ID of the latest enqueued APK download; the completion receiver and the monitor ignore every
	 * other download.
	 */
	private long mDownloadTaskId = 0;
	/**
	 * Set when a download starts; downloadMonitor re-posts itself through it while it is non-null.
	 */
	private Handler mDownloadHandler = null;
	/**
	 * The single pending completion receiver, kept so it can be unregistered before a new download
	 * starts or in onDestroy.
	 */
	private BroadcastReceiver mDownloadReceiver = null;

	// 底部系统栏、顶部标题栏等消失
	View mDecorView;

	/**
	 * Its receivers are registered at the end of either startup branch in onCreate and
	 * unregistered in onDestroy.
	 */
	private DeviceHelper mDevice;

	@Override
	protected void onCreate(Bundle icicle) {
		// Set before anything else, because the logo listener and the download request reach the
		// activity through This.
		appGame.This = this;
		appGame.DM = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(appGame.DM);
		super.onCreate(icicle);

		LayoutInflater inflaterLayout = getLayoutInflater();
		//判断是否需要授权动态权限
		String aStrVal = getStringResourceByName("FUN_GAME_ENABLE_AUTH");
		// A missing resource reads as "", so prompts stay on unless the value is exactly "0"; the
		// third-party mode needs exactly "1".
		mEnablePermission = !"0".equals(aStrVal);
		aStrVal = getStringResourceByName("FUN_GAME_3RD_TYPE");
		mIs3RdType = "1".equals(aStrVal);

		if(mEnablePermission)
		{
			try
			{
				// The runtime check applies only from Android 6.0; on earlier versions
				// mHasPermission stays true.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);
					if (permissionState != PackageManager.PERMISSION_GRANTED)
					{
						mHasPermission = false;
					}
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					/*
	                   这里可以针对5.0做特殊处理
	                 */
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		GL2JNILib.preinit();
		try {
			mView = new GL2JNIView(getApplication());
			setContentView(mView);
		} catch (Exception e) {
			LogUtil.e("setContentView", e);
			e.printStackTrace();
		}

		mDevice = DeviceHelper.createInstance();

		// Chains onto the main thread's existing handler, so a crash is logged with its stack
		// trace first and then handled as before.
		final Thread.UncaughtExceptionHandler previousHandler = getMainLooper().getThread().getUncaughtExceptionHandler();
		getMainLooper().getThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				LogUtil.w("MainActivity", ex);
				LogUtil.w(Arrays.toString(ex.getStackTrace()));
				previousHandler.uncaughtException(thread, ex);
			}
		});

		// Clears the hide flag so the startup screens can show the progress layer.
		mHideProgress = 0;
		SdkHelper.setContext(this);
		// Own startup: a full-screen logo layer over the GL view fades out over 1.5 s after a 3.5
		// s delay, and the listener then continues the chain.
		if(mIs3RdType == false)
		{
			{
				//初始化启动界面
				v3rdLogoScreen = (LinearLayout) inflaterLayout.inflate(R.layout.logo, null);
				if (v3rdLogoScreen!= null)
				{
					ViewGroup.LayoutParams LayparamsLogo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					addContentView(v3rdLogoScreen, LayparamsLogo);
					v3rdLogoScreen.setVisibility(View.VISIBLE);
					vLogoImageView = (ImageView)v3rdLogoScreen.findViewById(R.id.imagelogo);
					vHealthNoticeView = (TextView)v3rdLogoScreen.findViewById(R.id.text_health_notice);
					AlphaAnimation alphaAnimation;
					alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
					alphaAnimation.setDuration(1500L);
					alphaAnimation.setStartOffset(3500L);
					alphaAnimation.setRepeatCount(0);
					alphaAnimation.setAnimationListener(new MyLogoListener());
					vLogoImageView.startAnimation(alphaAnimation);
				}
				//强制直接加载进度条
				lazyLoadUI(UI_LOAD_TYPE.UI_PROGRESS);
			}

			// Both branches finish with native UI setup and device receiver registration after the
			// layers have been added.
			GL2JNILib.initializeUI();
			mDevice.registerReceivers();
		}
		else
		{
			//游戏内打开启动界面
			try
			{
				// Third-party startup: the SDK's splash stands in for the logo layer; any
				// exception in this branch is only printed.
				SdkHelper.showSplash();
				//强制直接加载进度条
				lazyLoadUI(UI_LOAD_TYPE.UI_PROGRESS);

				GL2JNILib.initializeUI();
				mDevice.registerReceivers();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		mDecorView = getWindow().getDecorView();
		if(mDecorView != null)
		{
			// The system can bring the bars back; reapplying the immersive flags on each
			// visibility change hides them again.
			mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					setSystemUI();
				}
			});
		}
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	//隐藏底部虚拟按键
	private void setSystemUI()
	{
		if(mDecorView != null)
		{
			// Sticky immersive mode lets a swipe reveal the bars briefly without leaving
			// fullscreen.
			mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the flags whenever focus changes, such as when a dialog closes.
		setSystemUI();
	}

    private void lazyLoadUI(UI_LOAD_TYPE aType)
	{
		// Does nothing once vSplashScreen exists, until HideProgressBar clears it.
		if(aType == UI_LOAD_TYPE.UI_PROGRESS || aType == UI_LOAD_TYPE.UI_ALL )
	        if(vSplashScreen == null)
	        {
	        	vSplashScreen = (LinearLayout) getLayoutInflater().inflate(R.layout.splash, null);
	    		vImageViewback = (ImageView)vSplashScreen.findViewById(R.id.imageback);
	        	vProgressBar = (ProgressBar) vSplashScreen.findViewById(R.id.buildRes_progress);
	        	vTextViewLeftUp = (TextView) vSplashScreen.findViewById(R.id.text_res_left_up);
	        	vTextViewRightUp = (TextView) vSplashScreen.findViewById(R.id.text_res_right_up);
	        	vTextViewCenterBottom = (TextView) vSplashScreen.findViewById(R.id.text_res_center_bottom);
	        	vTextViewInit= (TextView) vSplashScreen.findViewById(R.id.text_init_desc);
	        	// Picks the background by the trimmed app name: one specific title gets its own
	        	// image and every other name gets the default.
	        	if( "仙国志".equals( getApplicationContext().getString(R.string.app_name).trim()))
				{
					vImageViewback.setImageResource(R.drawable.splash_xgz);
				}
				else
				{
					vImageViewback.setImageResource(R.drawable.splash_default);
				}
	        	ViewGroup.LayoutParams LayparamsSplash = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        	addContentView(vSplashScreen, LayparamsSplash);
	        	// Added hidden; ShowProgressBar fills the texts and makes it visible.
	        	vSplashScreen.setVisibility(View.GONE);
	        }
	}
	
	//在原始logo动画播完回调里面调用
	void OnLogoAnimEnd()
	{
		// The null check makes a repeat call skip the removal, since the first call already
		// detached the layer.
		if(v3rdLogoScreen != null)
		{
			v3rdLogoScreen.setVisibility(View.GONE);
			vHealthNoticeView.setVisibility(View.GONE);
			((ViewGroup) v3rdLogoScreen.getParent()).removeView(v3rdLogoScreen);
			v3rdLogoScreen = null;
		}
		// Shows the progress layer with all-zero values, which hides the bar itself; this does
		// nothing if HideProgressBar already ran.
		ShowProgressBar(0,0,0,0);
		if(mIs3RdType == true)
		{
			OpenXUIAsyn(Common.XUI_START_SDK,null);
		}
		//需要动态授权
		if(mEnablePermission == true && mHasPermission == false)
		{
			showDialogTipUserRequestPermission();
			return;
		}
	}
	//sdk 初始化回调接口
	public void onInitResult(String channel,String childChannelId,boolean showUserCenter,boolean showBbs) {
		mChannelText = channel;
		mChannelChildId = childChannelId;

		mShowBbs = showBbs;

		mSDKInit = true;
		// Runs the dispatcher with whatever type mOpenXUIType holds at that moment; no type is set
		// here, and the 1 ms delay only routes the call through mHandle's queue.
		mHandle.postDelayed(mOpenXUIRunable, 1);
	}

	/**
	 * Uses binary units, and values above 100 in MB or KB drop the decimal: 512 gives "512 B",
	 * 1536 gives "1.5 KB", 5,000,000 gives "4.8 MB", and 157,286,400 gives "150 MB".
	 */
	public String convertFileSize(long size)
	{
		String ret = "";
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		if (size >= gb)
		{
			ret = String.format("%.1f GB", (float) size / gb);
		}
		else if (size >= mb)
		{
			float f = (float) size / mb;
			ret = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		}
		else if (size >= kb)
		{
			float f = (float) size / kb;
			ret = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		}
		else
			ret = String.format("%d B", size);
		return ret;
	}
	
	//自动设置层
	void ShowProgressBar(int type,int curVal,int totalVal,int param)
	{
		// Once HideProgressBar has set the flag, every update is ignored until it is reset to 0.
		if(mHideProgress != 0)
			return;
		
        // Rebuilds the layer when it is missing, such as after HideProgressBar followed by a reset
        // of mHideProgress.
        if(vSplashScreen == null || vProgressBar == null)
        	lazyLoadUI(UI_LOAD_TYPE.UI_PROGRESS);
        // Default right text is "cur/total"; the cases below may overwrite it, and a total of 0
        // clears it.
        vTextViewRightUp.setText(totalVal > 0 ? String.format("%d/%d", curVal, totalVal) : "");
		switch (type) {
		case Common.APT_UNZIP:
		{
			vTextViewRightUp.setText(totalVal > 0 ? String.format("%s/%s", convertFileSize(curVal), convertFileSize(totalVal)) : "");
			vTextViewLeftUp.setText(R.string.res_zip_decompress_title);
			vTextViewCenterBottom.setText(R.string.res_zip_decompress_desc);
			break;
		} 
		case Common.APT_UPGRADE_INIT:
		{
			vTextViewLeftUp.setText(R.string.app_game_init);
			vTextViewCenterBottom.setText(R.string.app_game_hello);
			break;
		} 
		case Common.APT_UPGRADE_CHECK:
		{
			vTextViewInit.setText("");
			vTextViewLeftUp.setText(R.string.res_check_update);
			break;
		} 
		case Common.APT_DOWNLOADING:
		{
			vTextViewInit.setText("");
			vTextViewRightUp.setText(totalVal > 0 ? String.format("%s/%s", convertFileSize(curVal), convertFileSize(totalVal)) : "");
			vTextViewLeftUp.setText(R.string.res_download_process);
			break;
		} 
		case Common.APT_DOWNLOADED: {
			// Shows param in KB by integer division: 2,560,000 becomes 2500.
			vTextViewLeftUp.setText(String.format(getResources().getString(R.string.res_download_BytesReceived), param / 1024));
			vTextViewCenterBottom.setText(R.string.res_download_end);
			break;
		} 
		case Common.APT_SUCCESS: {
			vTextViewLeftUp.setText("");
			vTextViewCenterBottom.setText(R.string.app_game_hello);
			break;
		}
		case Common.APT_INVALID_SPACE: {//空间不足的提示
			vTextViewRightUp.setText("");
			vTextViewLeftUp.setText("");
			vTextViewCenterBottom.setText(R.string.invalid_space_size);
			break;
		}
		case Common.APT_UPDATE_SO: {
			vTextViewRightUp.setText(totalVal > 0 ? String.format("%s/%s", convertFileSize(curVal), convertFileSize(totalVal)) : "");
			vTextViewLeftUp.setText(R.string.res_download_process);
			vTextViewCenterBottom.setText("");
			break;
		}
		case Common.APT_UPDATE_PAKHOT: {
			vTextViewInit.setText("");
			vTextViewCenterBottom.setText("");
			// Shows raw counts here rather than byte sizes.
			vTextViewRightUp.setText(totalVal > 0 ? String.format("%s/%s", curVal, totalVal) : "");
			vTextViewLeftUp.setText(R.string.res_download_process);
			break;
		} 
		case Common.APT_DOWNLOADED_FAILED: {
			vTextViewInit.setText("");
			vTextViewLeftUp.setText(R.string.res_download_failed);
			break;
		} 
		case Common.APT_RAW_PROGRESS:
		{
			vTextViewInit.setText("");
			// curVal is in hundredths of a percent of a 10000 total: 4550 gives 45.5, which prints
			// as "46%".
			vTextViewRightUp.setText(totalVal > 0 ? String.format("%.0f%%", curVal / 100.0f) : "");
			vTextViewLeftUp.setText(R.string.res_download_process);
			break;
		}
		default: {
			vTextViewLeftUp.setText("");
			vTextViewCenterBottom.setText("");
			break;
		}
		}
		vSplashScreen.setVisibility(View.VISIBLE);
		// Bar percent is truncated: 3,000,000 of 12,000,000 gives 25, and 4550 of 10000 gives 45.
		// A total of 0 hides the bar instead of dividing by it.
		if(totalVal > 0)
		{
			vProgressBar.setVisibility(View.VISIBLE);
			vProgressBar.setSecondaryProgress(100);
			vProgressBar.setProgress((int)((float)curVal / totalVal* 100));
		}
		else
		{
			vProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Expects an object with integer "progress", "count" and "speed"; progress is drawn against
	 * 10000 and speed goes in as param. Null input hides the layer, and bad JSON or a missing key
	 * is only logged.
	 */
	public void ShowRawProgressBar(String jsonStr) {
		try {
			if (jsonStr != null) {
				JSONObject jsonObj = new JSONObject(jsonStr);
				int progress = jsonObj.getInt("progress");
				int count = jsonObj.getInt("count");
				int speed = jsonObj.getInt("speed");
				ShowProgressBar(Common.APT_RAW_PROGRESS, progress, 10000, speed);
			} else {
				HideProgressBar();
			}
		} catch (JSONException ex) {
			LogUtil.e("JSONObject", ex);
		}
	}

	public void HideXUIProgressBarAsyn()
	{
		OpenXUIAsyn(Common.XUI_HIDE_SPLASH, null);
	}
	
	/**
	 * Queues a request for the main thread; the type and string are applied there, so callers need
	 * not touch views themselves.
	 */
	public void OpenXUIAsyn(final int ntype,String param)
	{
		final String strParam = (param != null) ? new String(param) : null;
		mHandle.post(new Runnable() {
			public void run() {
				// Sets both shared fields and runs the dispatcher inside one main-thread task, so
				// no other request can change them mid-run.
				mOpenXUIType = ntype;
				mOpenXUIStrParam = strParam;
				mOpenXUIRunable.run();
			}
		});
	}

	//强制消失进度条
	public void HideProgressBar()
	{
		// Set before the null check, so later ShowProgressBar calls are ignored even when no layer
		// was built; DoOpenDownloadApkDlg is where it is cleared again.
		mHideProgress = 1;
		if(vSplashScreen != null)
		{
    		vSplashScreen.setVisibility(View.GONE);
    		((ViewGroup) vSplashScreen.getParent()).removeView(vSplashScreen);
    		vSplashScreen = null;
    		vImageViewback = null;
    		vProgressBar = null;
    		vTextViewLeftUp  = null;
    		vTextViewRightUp = null;
    		vTextViewCenterBottom = null;
    		vTextViewInit = null;
		}
	}

	void OnLogoImageViewAnimEnd()
	{
		// Swaps the faded logo for the health notice, which stays up until OnLogoAnimEnd removes
		// the whole layer.
		if(vLogoImageView != null && mIs3RdType == false)
		{
			vLogoImageView.setVisibility(View.GONE);
			vHealthNoticeView.setVisibility(View.VISIBLE);
			vHealthNoticeView.setText(R.string.health_notice);
		}
		// The dispatcher reads mOpenXUIType when it runs 2 s later, so it reaches OnLogoAnimEnd
		// only if no other request has changed the type meanwhile. In third-party mode the SDK
		// init runs instead.
		mOpenXUIType = Common.XUI_LOGANIM_END;
		if(mIs3RdType)
			SdkHelper.init(this);
		else
			mHandle.postDelayed(mOpenXUIRunable, 2000);
	}

	/**
	 * Created while the activity is constructed on the main thread, so every task posted to it
	 * runs there and may touch views.
	 */
	final Handler mHandle = new Handler();
	/**
	 * Dispatches on mOpenXUIType, using mOpenXUIStrParam for the calls that take a string; unknown
	 * types do nothing.
	 */
	final Runnable mOpenXUIRunable = new Runnable()
    {
            public void run()
            {
            	switch(mOpenXUIType)
            	{
            	case Common.XUI_SDK_LOGIN:
            		Open3rdLogin();
            		break;
            	case Common.XUI_SDK_LOGOUT:
            		SdkHelper.logout();
            		break;
            	case Common.XUI_SDK_OPENURL:
            		SdkHelper.showWebView(mOpenXUIStrParam);
            		break;
            	case Common.XUI_SDK_SUBMIT_INFO:
            		SdkHelper.submitRoleInfo(mOpenXUIStrParam);
            		break;
            	case Common.XUI_SDK_JOIN_QQ_GROUP:
            		SdkHelper.jonQQGroup(mOpenXUIStrParam);
            		break;
            	case Common.XUI_SDK_SHARE:
            		SdkHelper.shareToFacebook(mOpenXUIStrParam);
            		break;
            	case Common.XUI_SDK_EVALUATE:
            		SdkHelper.scoreToGoogle();
            		break;
            	case Common.XUI_SDK_TRACK:
            		SdkHelper.trackAppsFlyer(mOpenXUIStrParam);
            		break;
            	case Common.XUI_CHECK_UPGRADE:
            		ShowProgressBar(Common.APT_UPGRADE_CHECK,0,0,0);
            		break;
            	case Common.XUI_ERROR_POP_BOX:
            		DoOpenErrorDlg(mOpenXUIStrParam);
            		break;
            	case Common.XUI_DOWNLOAD_APK:
            		DoOpenDownloadApkDlg(mOpenXUIStrParam);
            		break;
            	case Common.XUI_DOWNLOAD_PROGRESS:
            		ShowRawProgressBar(mOpenXUIStrParam);
            		break;
            	case Common.XUI_END_UPGRADE:
            		ShowProgressBar(Common.APT_SUCCESS,0,0,0);
            		break;
            	case Common.XUI_HIDE_SPLASH:
            		HideProgressBar();
            		break;
            	case Common.XUI_LOGANIM_END:
            		OnLogoAnimEnd();
            		break;
            	case Common.XUI_EXIT_ALERT:
            		DoOpenExitAlert();
            		break;
            	case Common.XUI_APP_RESTART:
            		ShowRestart();
            		break;
				case Common.XUI_UPGRADE:
					DoOpenUpResDlg(mOpenXUIStrParam);
					break;
				default:
					break;
            	}
            }
    };

	/**
	 * Shared between the posters (OpenXUIAsyn, Restart, OnLogoImageViewAnimEnd) and the
	 * dispatcher.
	 */
	int mOpenXUIType = 0;
	String mOpenXUIStrParam = null;
	/**
	 * 0 lets ShowProgressBar draw; 1 blocks it.
	 */
	int mHideProgress = 0;
	public void OpenXUI(int ntype,String strParam)
	{
		OpenXUIAsyn(ntype, strParam);
	}
	
	/**
	 * Reads "type" from the JSON; storage, mobile-network and download-break warnings each pick a
	 * message and button text, and only mobile-network changes the title. The dialog cannot be
	 * dismissed, and its positive button sends PNM_WARNING_CONFIRM to native code.
	 */
	public void DoOpenErrorDlg(String str)
	{
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		dlgBuilder.setCancelable(false);
		
		int titleStrIndex = R.string.game_error_title;
		int errStrIndex = 0;
		int PositiveStrIndex = 0;
		int errorType = 0;
		try {
			JSONObject jsonObj = new JSONObject(str);
			errorType = jsonObj.getInt("type");
			if (errorType == Common.WARNING_STORAGE_LESS) {
				errStrIndex = R.string.invalid_space_size;
				PositiveStrIndex = R.string.game_error_retry;

			} else if (errorType == Common.WARNING_MOBILE_NETWORK) {
				titleStrIndex = R.string.game_mobile_network_warning_title;
				errStrIndex = R.string.game_mobile_network_warning;
				PositiveStrIndex = R.string.gma_ok;

			} else if (errorType == Common.WARNING_DOWNLOAD_BREAK) {
				errStrIndex = R.string.game_download_err_warning;
				PositiveStrIndex = R.string.game_error_retry;
			}
		} catch (JSONException ex) {
			LogUtil.e("JSONObject", ex);
		}

		dlgBuilder.setTitle(titleStrIndex);
		dlgBuilder.setMessage(errStrIndex);
		dlgBuilder.setPositiveButton(PositiveStrIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GL2JNILib.nativeNotifyMessage(Common.PNM_WARNING_CONFIRM, 0, 0, 0);
			}
		});
		AlertDialog alertDialog = dlgBuilder.create();
		alertDialog.show();
		if (errorType == Common.WARNING_MOBILE_NETWORK) {
			Button negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}

			});
		}
	}
	
	/**
	 * Shows str as the message in a dialog that cannot be dismissed: download sends PNM_UPGRADE to
	 * native code, and exit goes through doExit.
	 */
	public void DoOpenUpResDlg(String str)
    {
        AlertDialog.Builder dlg=new AlertDialog.Builder(this);
        dlg.setCancelable(false);
        dlg.setTitle(R.string.game_res_update_title);
        dlg.setMessage(str);
        String szString = getResources().getString(R.string.btn_text_download_res);
		dlg.setPositiveButton(szString, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                GL2JNILib.nativeNotifyMessage(Common.PNM_UPGRADE, 0, 0, 0);
			}
		});
        szString = getResources().getString(R.string.btn_text_exit);
        dlg.setNegativeButton(szString,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                doExit();
            }
        });
        dlg.show();
    }

	/**
	 * Reads "url" and "tip" from the JSON; mTempStrUrl is cleared first, so a parse failure leaves
	 * it null and no download starts.
	 */
	public void DoOpenDownloadApkDlg(String strJson)
	{
		if (strJson != null) {
			mTempStrUrl = null;
			try {
				JSONObject jsonObj = new JSONObject(strJson);
				mTempStrUrl = jsonObj.getString("url");
				String strTip = jsonObj.getString("tip");
			} catch (JSONException ex) {
				LogUtil.e("JSONObject", ex);
			}

			if (mTempStrUrl != null) {
				// Always the same file in the app's external downloads folder; any file left there
				// earlier is deleted so the path holds only the new download.
				String destination = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
				String fileName = "appGame.apk";
				destination += fileName;
				final String apkPath = destination;
				final Uri uri = Uri.parse("file://" + destination);

				File file = new File(destination);
				if (file.exists()) {
					file.delete();
				}

				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mTempStrUrl));
				request.setDescription(This.getString(R.string.btn_text_open_downlodUrl));
				request.setTitle(This.getString(R.string.app_name));

				request.setDestinationUri(uri);

				mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				// The returned ID is what the receiver and the monitor filter on.
				mDownloadTaskId = mDownloadManager.enqueue(request);

				BroadcastReceiver onComplete = new BroadcastReceiver()
				{
					public void onReceive(Context ctxt, Intent intent)
					{
						// DOWNLOAD_COMPLETE fires for any finished download, so one with another
						// ID is skipped.
						if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadTaskId)
							return;
						// Unregisters itself and clears the field, so onDestroy does not
						// unregister it a second time.
						appGame.this.unregisterReceiver(this);
						mDownloadReceiver = null;
						// If the archive fails the package and signature check, the failed text is
						// shown and the activity stays open.
						if (!isOwnPackage(apkPath)) {
							ShowProgressBar(Common.APT_DOWNLOADED_FAILED,0,0,0);
							return;
						}
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(uri, "application/vnd.android.package-archive");
						// NEW_TASK lets the installer run on its own; the activity then finishes.
						install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						appGame.this.startActivity(install);

						appGame.this.finish();
					}
				};

				//打开下载界面
				mHideProgress = 0;
				// mHideProgress was reset just above, so this shows the layer even after
				// HideProgressBar; with a total of 0 only the download label appears.
				ShowProgressBar(Common.APT_DOWNLOADING,0,0,0);
				//register download success broadcast
				if (mDownloadReceiver != null)
					unregisterReceiver(mDownloadReceiver);
				// Only one completion receiver is kept: a previous one is unregistered first, and
				// mDownloadTaskId already names this download.
				mDownloadReceiver = onComplete;
				registerReceiver(onComplete,
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				mDownloadHandler = new Handler();
				// First poll comes after 1 s.
				mDownloadHandler.postDelayed(downloadMonitor, 1000);
			}

		}
	}
	
	private Runnable downloadMonitor = new Runnable()
	{
		public void run()
		{
			// Keeps polling every second; only onDestroy removes the pending callback.
			update();

			if (mDownloadHandler != null)
				mDownloadHandler.postDelayed(this, 1000);
		}

		void update()
		{
			// A running download maps bytes so far against the total onto the progress layer, a
			// failed one shows the failed text, and other statuses leave the screen as it is. The
			// cursor is closed in finally.
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownloadTaskId);
			Cursor c = null;
			try {
				c = mDownloadManager.query(query);
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (status == DownloadManager.STATUS_RUNNING) {
						int bytesDLSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						int nLength = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						ShowProgressBar(Common.APT_DOWNLOADING,bytesDLSize,nLength,0);
					} else if (status == DownloadManager.STATUS_FAILED) {
						ShowProgressBar(Common.APT_DOWNLOADED_FAILED,0,0,0);
					}
				}
			} finally {
				if (c != null)
					c.close();
			}
		}
	};

	// Only an archive of this same package, signed as this app is, is handed to the installer.
	private boolean isOwnPackage(String apkPath)
	{
		// A file that cannot be parsed yields a null apk and so false. Arrays.equals needs the
		// same signatures in the same order, and a lookup failure for this package also returns
		// false.
		PackageManager pm = getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return apk != null && own.packageName.equals(apk.packageName) && Arrays.equals(own.signatures, apk.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void Open3rdLogin()
	{
		SdkHelper.login();
	}

	String mTempStrUrl;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees every result first; only request code 123, sent by goToAppSetting, is
		// handled here.
		FunKRPackSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		if(mEnablePermission == true && requestCode == 123)
		{
			try
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// Rechecks after returning from settings: if the permission is still missing,
					// the settings dialog opens again, repeating until it is granted or the user
					// cancels.
					int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);
					if (permissionState != PackageManager.PERMISSION_GRANTED)
					{
						showDialogTipUserGoToAppSettting();
					}
					else if(dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			}
			catch(Exception e)
			{
				LogUtil.e("onActivityResult", e);
			}
		}
	}

	@Override protected void onPause() {
        super.onPause();
        // The GL view pauses and resumes together with the activity.
        mView.onPause();
        FunKRPackSdk.getInstance().onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        mView.onResume();
        FunKRPackSdk.getInstance().onResume(this);
    }

    @Override protected void onStop() {
        super.onStop();
        FunKRPackSdk.getInstance().onStop(this);
    }

    @Override protected void onStart() {
        super.onStart();
        FunKRPackSdk.getInstance().onStart(this);
    }

    @Override protected void onRestart() {
        super.onRestart();
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override protected void onDestroy() {
		// Receivers and the download monitor are removed before super.onDestroy.
		mDevice.unregisterReceivers();
		if (mDownloadReceiver != null)
			unregisterReceiver(mDownloadReceiver);
		if (mDownloadHandler != null)
		{
			mDownloadHandler.removeCallbacks(downloadMonitor);
		}
        super.onDestroy();
    }

	/**
	 * super is not called, so Back does not finish the activity; native code and the SDK decide
	 * what happens.
	 */
	@Override public void onBackPressed(){

		GL2JNILib.nativeNotifyMessage(Common.PNM_BACK_PRESSED, 0, 0, 0);
		FunKRPackSdk.getInstance().onBackPressed(this);
	}

	/**
	 * In third-party mode the SDK's exit flow replaces this dialog; otherwise a dialog that cannot
	 * be dismissed asks for confirmation once.
	 */
	public void DoOpenExitAlert()
    {
    	if(mIs3RdType)
		{
			FunKRPackSdk.getInstance().exit(this);
		}
		else
		{
	    	if(mHasExitAlert == false)
	    	{
	    		mHasExitAlert=true;
	    		AlertDialog.Builder ExitAlert=new AlertDialog.Builder(this);
	    		ExitAlert.setCancelable(false);
		        String szString = getResources().getString(R.string.exit_game_content_tip);
		        ExitAlert.setMessage(szString);
		        szString = getResources().getString(R.string.gma_ok);
	    		ExitAlert.setPositiveButton(szString,new DialogInterface.OnClickListener(){
	              public void onClick(DialogInterface dialog, int which) {
	                  mHasExitAlert=false;
						doExit();
	              }
	          });
                szString = getResources().getString(R.string.gma_cancel);
	    		ExitAlert.setNegativeButton(szString,new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int which) {
	                     mHasExitAlert=false;
	                  }
	              });
	    		ExitAlert.show();
	    	}
	    }
    }

	/**
	 * The SDK always gets exit; only on the own-startup path is the process also ended with
	 * System.exit.
	 */
	public void doExit()
    {

		FunKRPackSdk.getInstance().exit(this);
    	if(mIs3RdType == false)
    	{
			System.exit(0);
    	}
    }
	/**
	 * Sets the type before posting, so the dispatcher reaches ShowRestart when it runs.
	 */
	public void Restart()
	{
		mOpenXUIType = Common.XUI_APP_RESTART;
		mHandle.post(mOpenXUIRunable);
	}
	/**
	 * Schedules the launch intent with an RTC alarm at the current time, then exits; the one-shot
	 * alarm relaunches the app after the process ends. A failure to schedule is printed and the
	 * app still exits.
	 */
	public void ShowRestart()
	{
		try
		{
		Intent intent=getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC,System.currentTimeMillis(),restartIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		doExit();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int pointerIndex;
		int x, y;
		// Indexed by the masked action code: down→DOWN, up→UP, move→DRAG, cancel→UP, outside→-1,
		// pointer down→DOWN, pointer up→UP, and the codes 7 to 9 map to -1.
		int[] Actions = {ACTIONTOUCH_DOWN, ACTIONTOUCH_UP, ACTIONTOUCH_DRAG, ACTIONTOUCH_UP, -1, ACTIONTOUCH_DOWN, ACTIONTOUCH_UP, -1,-1, -1};
		
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		if(actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP )
		{
			// Pointer index comes from the high bits: action 0x0105 gives code 5 (pointer down)
			// and index 1.
			pointerIndex = action >>  MotionEvent.ACTION_POINTER_ID_SHIFT;
			x = (int) event.getX(pointerIndex);
			y = (int) event.getY(pointerIndex);
			onRecvEventTouch(Actions[actionCode], x, y, event.getPointerId(pointerIndex));
		}
		else
		{
			// at most two pointers are forwarded
			for(int i = 0; (i < event.getPointerCount()) && (i < 2); ++i) 
			{
				// For other actions each of the first two pointers receives the same mapped action
				// with its own coordinates and ID.
				x = (int) event.getX(i);
				y = (int) event.getY(i);
				onRecvEventTouch(Actions[actionCode], x, y, event.getPointerId(i));
			}
		}		
		return true;
	}

	/**
	 * A -1 action matches no case and is dropped.
	 */
	void onRecvEventTouch(int touchAction, int x,int y,int pointerId)
	{
		switch(touchAction)
		{
			// A new press hides the keyboard before native code sees the touch.
			case ACTIONTOUCH_DOWN	: 	GL2JNILib.hideKeyboard(); GL2JNILib.touchPressed(x, y, pointerId);	break;
			case ACTIONTOUCH_UP		:	GL2JNILib.touchReleased(x, y, pointerId);	break;
			case ACTIONTOUCH_DRAG	:	GL2JNILib.touchMoved(x, y,pointerId);	break;
		}
	}

	public GL2JNIView GetView()
	{
		return mView;
	}

	/**
	 * Four keys are answered from SDK values or the device model; any other name is looked up as a
	 * string resource. The channel keys fall back to the resource while the SDK value is still
	 * empty.
	 */
	public String getStringResourceByName(String aString)
	{

		String value="";
		if("FUN_GAME_CHANNEL".equals(aString) && !SdkHelper.isEmpty(appGame.mChannelText))
		{
			value = appGame.mChannelText;
		}
		else if("FUN_GAME_SUB_CHANNEL".equals(aString) && !SdkHelper.isEmpty(appGame.mChannelChildId))
		{
			value = appGame.mChannelChildId;
		}
		else if("showBbs".equals(aString) && appGame.mShowBbs)
		{
			value = "1";
		}
		else if("MobileName".equals(aString))
		{
			LogUtil.d("#===========android.os.Build.MODEL"+android.os.Build.MODEL);
			value = android.os.Build.MODEL;
		}
		else
		{
			String packageName = getPackageName();
			int resId = getResources().getIdentifier(aString, "string", packageName);
			// getIdentifier returns 0 for an unknown name, which gives "" rather than an
			// exception.
			value = (resId <= 0) ? "" : getString(resId);
		}
		return value;
	}
	public String getDeviceId_2()
	{
		// Returns the platform's ANDROID_ID setting.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
    public String getChanelInfo()
    {
       // Joins both channel values with a comma, for example "a,b"; before onInitResult it gives
       // ",".
       return String.format("%s,%s",mChannelText,mChannelChildId);
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}
	/**
	 * OK requests the permission and cancel closes the activity; the dialog cannot be dismissed.
	 */
	private void showDialogTipUserRequestPermission() {
		if(mEnablePermission == true)
		{
			new AlertDialog.Builder(this)
					.setTitle(R.string.gma_permision_storage)
					.setMessage(R.string.gma_permision_content)
					.setPositiveButton(R.string.gma_permision_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startRequestPermission();
						}
					}).setNegativeButton(R.string.gma_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).show();
		}
	}
	private void startRequestPermission()
	{
		if(mEnablePermission == true)
		{
			try
			{
				// Request code 321 is the one onRequestPermissionsResult checks.
				ActivityCompat.requestPermissions(this, permissions, 321);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The SDK sees every result first.
		FunKRPackSdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
		if(mEnablePermission == true && requestCode == 321)
		{
			try
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// An empty result array, as from an interrupted request, throws here and is
					// only printed.
					if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
					{
						boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
						if (!showRationale)
						{
							//用户选择了禁止后不再询问的话每次先弹提示到设置页面
							showDialogTipUserGoToAppSettting();
						}
						else
						{
							// A plain denial, where the system would still ask again, closes the
							// activity.
							finish();
						}
					}
					else
					{
						// The game continues; no other prompt depends on this after this point.
						mHasPermission = true;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	private void showDialogTipUserGoToAppSettting() {
		if(mEnablePermission == true)
		{
			// Kept in dialog so onActivityResult can close it after a grant.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.gma_permision_storage)
					.setMessage(R.string.gma_permision_content_setting)
					.setPositiveButton(R.string.gma_permision_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							goToAppSetting();
						}
					})
					.setNegativeButton(R.string.gma_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).show();
		}
	}
	private void goToAppSetting() {
		try
		{
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			// Result code 123 is matched in onActivityResult, which rechecks the permission.
			startActivityForResult(intent, 123);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	GL2JNIView mView;

	/**
	 * Only the end of the fade matters; it continues startup through This.
	 */
	private class MyLogoListener implements Animation.AnimationListener {
        private MyLogoListener() { }

        public void onAnimationEnd(Animation arg0) {
			appGame.This.OnLogoImageViewAnimEnd();
        }
        public void onAnimationRepeat(Animation arg0) {
        }
        public void onAnimationStart(Animation arg0) {
        }
    }
}
