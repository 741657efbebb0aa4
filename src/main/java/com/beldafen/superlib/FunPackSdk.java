/*
 * A single shared instance hands a game's login, payment, logout, role-data and activity lifecycle
 * calls to a channel implementation that ComponentFactory builds during init. init must run first:
 * until channelSdk is set, checkInstance logs a warning and each forwarding method does nothing.
 * Web pages, the notice panel and the group-join link do not use the channel; they go through
 * FunWebviewKit, NoticeView or a plain Intent. showSplash adds a white full-screen overlay that
 * fades in a logo, then a health notice, and SplashListener removes it and reports to the caller's
 * splash callback.
 */
package com.beldafen.superlib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PackConfig;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.component.ComponentFactory;
import com.beldafen.superlib.core.ISdkFunc;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.listener.ISplashCallback;
import com.beldafen.superlib.utils.SuperLibTools;
import com.beldafen.superlib.widget.FunWebviewKit;
import com.beldafen.superlib.widget.NativePanelClickEvent;
import com.beldafen.superlib.widget.NoticeView;

public class FunPackSdk {
	private static final String TAG = "FunPackSdk";
	/**
	 * Created eagerly when the class loads, so every caller shares one channelSdk, one config and
	 * one set of splash views.
	 */
	private static FunPackSdk packSdk = new FunPackSdk();
	/**
	 * Stays null until init gets past getChannelImpl; checkInstance tests this field before any
	 * call is forwarded.
	 */
	private ISdkFunc channelSdk = null;
	private ChannelConfig channelConfigData;
	/**
	 * Overwritten by every showSplash call and read only by SplashListener, which calls it without
	 * a null check, so callers must pass a non-null callback.
	 */
	private ISplashCallback splashCallback;

	private FunWebviewKit mWebviewKit;

	/**
	 * Holds the splash overlay while it is attached; SplashListener detaches it and sets it back
	 * to null.
	 */
	private LinearLayout v3rdLogoScreen = null;
	private ImageView vLogoImageView;
	private LinearLayout vHealthNoticeView;

	public static FunPackSdk getInstance() {
		return packSdk;
	}

	/**
	 * Order matters: ComponentFactory must load the channel config before the component is built,
	 * and channel init comes before setOrientation. Any exception reports INIT_FAILURE to the
	 * listener. If it is thrown after getChannelImpl returned, channelSdk stays set and later
	 * calls are still forwarded.
	 */
	public void init(Activity context, IPackSdkListener packSdkListener) {

		this.mWebviewKit = FunWebviewKit.getInstance();

		long time1 = System.currentTimeMillis();
		try {
			ComponentFactory.getInstance().init(context);
			channelConfigData = ComponentFactory.getInstance()
					.getChannelConfigData();

			channelSdk = getChannelImpl();
			channelSdk.init(context, channelConfigData, packSdkListener);
			// PackConfig.SCREEN_ORIENTATION is read only here, so setOrientation must be called
			// before init for the channel to receive it.
			channelSdk.setOrientation(PackConfig.SCREEN_ORIENTATION);
		} catch (Exception e) {
			packSdkListener.onInitResult(PackSdkCode.INIT_FAILURE,
					"INIT_FAILURE", null);
			e.printStackTrace();
		}

		long time2 = System.currentTimeMillis();
		Log.i(TAG, "init cost time: " + (time2-time1)+"ms");
	}

	/**
	 * The cast throws if the built component is not an ISdkFunc; init catches that and reports
	 * INIT_FAILURE.
	 */
	private ISdkFunc getChannelImpl() {
		return (ISdkFunc) ComponentFactory.getInstance().initComponent();
	}

	public String getChannelName() {
		// Returns an empty string before init or when the factory supplied no config.
		return channelConfigData == null ? "" : channelConfigData.getChannel();
	}

	public ChannelConfig getChannelConfig() {
		return channelConfigData;
	}

	public void setActivityCallback(IActivityCallback activityCallback) {
		if (channelSdk != null)
			channelSdk.setActivityCallback(activityCallback);
	}

	/**
	 * position is used only in the warning text, to show which call arrived before init.
	 */
	private boolean checkInstance(String position) {
		boolean bRtn = true;
		if (this.channelSdk == null) {
			Log.w(TAG, "channelSdk instance is null --- >" + position);
			bRtn = false;
		}

		return bRtn;
	}

	public void login(Activity context) {
		// Any open web page is hidden before the channel's login starts. mWebviewKit is
		// null-checked because only init assigns it.
		if (mWebviewKit != null) {
			mWebviewKit.hide();
		}
		if (checkInstance("login")) {
			Log.i("Activity:", context.toString());
			Log.i("instance:", this.channelSdk.toString());
			this.channelSdk.login(context);
		}
	}

	/**
	 * Does not need init: it binds the NoticeView web view to the activity, then loads the URL
	 * from the string resource FUN_GAME_NOTICEURL.
	 */
	public void showNotice(Activity context) {
		NoticeView.getInstance().initWebview(context);
		NoticeView.getInstance().show(SuperLibTools.getResString(context, "FUN_GAME_NOTICEURL"));
	}

	public void setOrientation(int orientation) {
		PackConfig.SCREEN_ORIENTATION = orientation;
	}

	public void pay(Activity context, PayParams payParams) {
		if (checkInstance("pay"))
			this.channelSdk.pay(context, payParams);
	}

	/**
	 * Works without init: it builds an intent that carries only the parsed URI. If no app can
	 * handle it, startActivity throws; the exception is caught and logged so the game keeps
	 * running.
	 */
	public void joinQQGroup(Activity context, String joinQQUrl) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(joinQQUrl));
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "joinQQGroup error");
			e.printStackTrace();
		}
	}

	public void logout(Activity context) {
		if (checkInstance("logout"))
			this.channelSdk.logout(context);
	}

	public void exit(Activity context) {
		if (checkInstance("exit"))
			this.channelSdk.exit(context);
	}

	public void getUserInfo() {
		if (checkInstance("getUserInfo"))
			this.channelSdk.getUserInfo();
	}

	public void intoUserCenter(Activity context) {
		if (checkInstance("intoUserCenter"))
			this.channelSdk.intoUserCenter(context);
	}

	public void submitExtendData(Activity context, GameData gameData) {
		if (checkInstance("submitExtendData"))
			this.channelSdk.submitExtendData(context, gameData);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (checkInstance("onActivityResult")) {
			// FILE_CHOOSER_REQUEST and 88888 go to the web view's file result and are never passed
			// to the channel. Both routes sit behind checkInstance, so nothing is delivered before
			// init.
			if(requestCode==FunWebviewKit.FILE_CHOOSER_REQUEST||requestCode==88888){
				FunWebviewKit.getInstance().onFileActivityResult(requestCode,
                        resultCode, data);
			}else {
				this.channelSdk.onActivityResult(requestCode, resultCode, data);

			}
		}
	}

	public void onStart() {
		if (checkInstance("onStart"))
			this.channelSdk.onStart();
	}

	public void onKeyUp() {
		if (checkInstance("onKeyUp"))
			this.channelSdk.onKeyUp();
	}

	public void onPause() {
		if (checkInstance("onPause"))
			this.channelSdk.onPause();
	}

	public void onResume() {
		if (checkInstance("onResume"))
			this.channelSdk.onResume();
	}

	public void onNewIntent(Intent newIntent) {
		if (checkInstance("onNewIntent"))
			this.channelSdk.onNewIntent(newIntent);
	}

	public void onStop() {
		if (checkInstance("onStop"))
			this.channelSdk.onStop();
	}

	/**
	 * The web view is hidden before the channel is destroyed, and this happens only once init has
	 * set channelSdk.
	 */
	public void onDestroy() {
		if (checkInstance("onDestroy")) {
			if (mWebviewKit != null) {
				mWebviewKit.hide();
			}

			this.channelSdk.onDestroy();
		}
	}

	public void onRestart() {
		if (checkInstance("onRestart"))
			this.channelSdk.onRestart();
	}

	public void onBackPressed() {
		if (checkInstance("onBackPressed"))
			this.channelSdk.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (checkInstance("onConfigurationChanged"))
			this.channelSdk.onConfigurationChanged(newConfig);
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (checkInstance("onConfigurationChanged"))
			this.channelSdk.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
	}

	/**
	 * The three role submissions map to channel methods with different names: enterGameDataSubmit,
	 * createNewRoleDataSubmit and roleLevelUpDataSubmit.
	 */
	public void submitEnterGameData(Activity context, GameRoleInfo rInfo) {
		if (checkInstance("submitEnterGameData"))
			this.channelSdk.enterGameDataSubmit(context, rInfo);
	}

	public void submitCreateNewRoleData(Activity context, GameRoleInfo rInfo) {
		if (checkInstance("submitCreateNewRoleData"))
			this.channelSdk.createNewRoleDataSubmit(context, rInfo);
	}

	public void submitRoleLevelUpData(Activity context, GameRoleInfo rInfo) {
		if (checkInstance("submitRoleLevelUpData"))
			this.channelSdk.roleLevelUpDataSubmit(context, rInfo);
	}

	public void showSdkBbs(Activity context) {
		if (checkInstance("showSdkBbs"))
			this.channelSdk.showSdkBbs(context);

	}

	/**
	 * mWebviewKit is assigned only in init, so toUrl and toUrlWithCallback rely on init having
	 * run. initWebview binds the view to this activity before show loads the URL.
	 */
	public void toUrl(Activity context, String url) {
		mWebviewKit.initWebview(context);
		mWebviewKit.show(url);
	}

	public void toUrlWithCallback(Activity context, String url,
			NativePanelClickEvent panelClickEvent) {
		mWebviewKit.initWebview(context);
		// The click handler is set before show so it is already in place when the page appears.
		mWebviewKit.setPanelClickEvent(panelClickEvent);
		mWebviewKit.show(url);
	}

	/**
	 * 联运闪屏
	 */
	private void showSplashOld(Activity context, ISplashCallback splashCallback) {
		// Looks up layout and view ids by name at run time, so fun_superlib_splash,
		// fun_superlib_splash_img and fun_superlib_splash_text must exist in the host app's
		// resources.
		this.splashCallback = splashCallback;
		String spLayoutName = "fun_superlib_splash";
		int layoutID = context.getResources().getIdentifier(spLayoutName,
				"layout", context.getPackageName());
		v3rdLogoScreen = (LinearLayout) (context.getLayoutInflater().inflate(
				layoutID, null));
		if (v3rdLogoScreen != null) {
			String imgIdName = "fun_superlib_splash_img";
			vLogoImageView = (ImageView) v3rdLogoScreen
					.findViewById(context.getResources().getIdentifier(
							imgIdName, "id", context.getPackageName()));

			String healthIdName = "fun_superlib_splash_text";
			vHealthNoticeView = (LinearLayout) v3rdLogoScreen
					.findViewById(context.getResources().getIdentifier(
							healthIdName, "id", context.getPackageName()));

			ViewGroup.LayoutParams LayparamsLogo = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			// addContentView adds the overlay on top of the activity's existing content instead of
			// replacing it.
			context.addContentView(v3rdLogoScreen, LayparamsLogo);

			vLogoImageView.setVisibility(View.VISIBLE);

			// Each animation fades from alpha 0 to 1 over 3000 ms. With a repeat count of 0 it
			// plays once, so the REVERSE repeat mode never applies.
			final AlphaAnimation ani = new AlphaAnimation(0, 1); // 透明度动画效果
			ani.setRepeatMode(Animation.REVERSE);
			ani.setDuration(3000);
			ani.setRepeatCount(0);
			
			final AlphaAnimation ani1 = new AlphaAnimation(0, 1);
			ani1.setRepeatMode(Animation.REVERSE);
			ani1.setDuration(3000);
			ani1.setRepeatCount(0);

			vLogoImageView.startAnimation(ani);

			ani.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					Log.i(TAG, "start onAnimationStart");
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i(TAG, "start onAnimationRepeat");
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					Log.i(TAG, "start onAnimationEnd");
					vLogoImageView.setVisibility(View.GONE);
					vHealthNoticeView.setVisibility(View.VISIBLE);
					vHealthNoticeView.startAnimation(ani1);
				}
			});
			
			ani1.setAnimationListener(new SplashListener());
		}
	}

	/**
	 * 联运闪屏
	 */
	public void showSplash(Activity context, ISplashCallback splashCallback) {
		// Builds the same two-stage splash as views in code. Only the logo drawable is looked up
		// by name; the notice title and text are fixed strings.
		this.splashCallback = splashCallback;
		
		LinearLayout layout = new LinearLayout(context); 
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(Color.parseColor("#ffffff")); 
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		
		ImageView imgView = new ImageView(context); 
		
		imgView.setScaleType(ScaleType.FIT_XY);
		imgView.setVisibility(View.VISIBLE);
		imgView.setBackgroundResource(SuperLibTools.getDrawableId(context, "fun_superlib_splash"));
		
		

		// The notice panel starts GONE and takes no space while the logo shows. The fade-end
		// handler makes it visible only after hiding the image.
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setLayoutParams(layoutParams);
		textLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setVisibility(View.GONE);
		
		TextView titleTextView = new TextView(context);
		LayoutParams textViewLayoutPms = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTextView.setLayoutParams(textViewLayoutPms);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTextView.setTextColor(Color.parseColor("#000000"));
		titleTextView.setTextSize(22);
		titleTextView.setText("健康游戏公告");
		
		TextView noticeText = new TextView(context);
		LayoutParams noticeViewLayoutPms = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 15 top margin is in pixels, while the text sizes of 22 and 21 are in sp.
		noticeViewLayoutPms.setMargins(0, 15, 0, 0);
		
		
		noticeText.setLayoutParams(noticeViewLayoutPms);
		noticeText.setGravity(Gravity.CENTER);
		noticeText.setTextColor(Color.parseColor("#000000"));
		noticeText.setTextSize(21);
		noticeText.setText("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n"
				+ "适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
		
		textLayout.addView(titleTextView, textViewLayoutPms);
		textLayout.addView(noticeText, noticeViewLayoutPms);
		
		// Both children share one MATCH_PARENT params object. Only one is visible at a time, image
		// first and then text, so each fills the overlay in turn.
		layout.addView(imgView,layoutParams);
		layout.addView(textLayout,layoutParams);
		
		
		// The layout is never null here, so the branch below always runs.
		v3rdLogoScreen = layout;
		
		if (v3rdLogoScreen != null) {
			// The fields are pointed at the built views so that the fade-end handler and
			// SplashListener can reach them after this method returns.
			vLogoImageView = imgView;
			vHealthNoticeView = textLayout;

			ViewGroup.LayoutParams LayparamsLogo = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			context.addContentView(v3rdLogoScreen, LayparamsLogo);

			vLogoImageView.setVisibility(View.VISIBLE);

			final AlphaAnimation ani = new AlphaAnimation(0, 1); // 透明度动画效果
			ani.setRepeatMode(Animation.REVERSE);
			ani.setDuration(3000);
			ani.setRepeatCount(0);
			
			final AlphaAnimation ani1 = new AlphaAnimation(0, 1);
			ani1.setRepeatMode(Animation.REVERSE);
			ani1.setDuration(3000);
			ani1.setRepeatCount(0);

			vLogoImageView.startAnimation(ani);

			ani.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					Log.i(TAG, "start onAnimationStart");
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i(TAG, "start onAnimationRepeat");
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					Log.i(TAG, "start onAnimationEnd");
					vLogoImageView.setVisibility(View.GONE);
					vHealthNoticeView.setVisibility(View.VISIBLE);
					vHealthNoticeView.startAnimation(ani1);
				}
			});
			
			ani1.setAnimationListener(new SplashListener());
		}

	}

	/**
	 * Attached to the second fade only. Start and repeat events pass straight to splashCallback;
	 * the end event first tears down the overlay, then reports.
	 */
	private class SplashListener implements AnimationListener {
		@Override
		public void onAnimationEnd(Animation arg0) {
			if (v3rdLogoScreen != null) {
				v3rdLogoScreen.setVisibility(View.GONE);
			}
			if (vHealthNoticeView != null) {
				vHealthNoticeView.setVisibility(View.GONE);
			}
			// The parent is the content frame that addContentView attached the overlay to.
			// Removing it frees the screen for the game.
			if (v3rdLogoScreen != null) {
				((ViewGroup) v3rdLogoScreen.getParent())
						.removeView(v3rdLogoScreen);
				Log.i(TAG, "remove splash view.");
			}

			// Cleared so that a later end event does not find a detached overlay.
			v3rdLogoScreen = null;

			splashCallback.onAnimationEnd(arg0);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			splashCallback.onAnimationRepeat(arg0);
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			splashCallback.onAnimationStart(arg0);
		}
	}

}
