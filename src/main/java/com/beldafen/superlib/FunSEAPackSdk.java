/*
 * A single shared instance hands login, payment, lifecycle and social calls to a channel
 * implementation of ISEASdkFunc, which receives the activity on each lifecycle call. As in
 * FunPackSdk, init builds the channel through ComponentFactory, and calls are forwarded only after
 * channelSdk is set. Here init also wraps the main thread's uncaught exception handler. Web pages
 * bypass the channel and go through FunWebviewKit.
 */
package com.beldafen.superlib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.common.ShareInfoEntity;
import com.beldafen.superlib.component.ComponentFactory;
import com.beldafen.superlib.core.sea.ISEASdkFunc;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.widget.FunWebviewKit;
import com.beldafen.superlib.widget.NativePanelClickEvent;

import java.util.Arrays;

public class FunSEAPackSdk {
	private static final FunSEAPackSdk packSdk = new FunSEAPackSdk();
	/**
	 * Null until init gets past getChannelImpl; checkInstance gates every forwarding call on it.
	 */
	private ISEASdkFunc channelSdk;
	private ChannelConfig channelConfigData;

	private FunWebviewKit mWebviewKit;

	public static FunSEAPackSdk getInstance() {
		return packSdk;
	}

	public void init(FragmentActivity context, IPackSdkListener packSdkListener) {
		// Assigned before the try block, so toUrl and toUrlWithCallback still work when channel
		// setup fails.
		this.mWebviewKit = FunWebviewKit.getInstance();

		// Wraps the main thread's uncaught exception handler with one that logs the stack trace,
		// then calls the previous handler.
		final Thread.UncaughtExceptionHandler previousHandler = context.getMainLooper().getThread().getUncaughtExceptionHandler();
		// Each init call wraps whatever handler is installed at that moment. For example, after
		// two init calls, one crash logs its stack trace twice before the original handler runs.
		context.getMainLooper().getThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Arrays.toString prints only the stack frames, not the exception message or
				// cause.
				Log.w("FunPackSdk", Arrays.toString(ex.getStackTrace()));
				previousHandler.uncaughtException(thread, ex);
			}
		});

		// There is no orientation step here. Any exception, including a failed cast in
		// getChannelImpl, reports INIT_FAILURE to the listener.
		try {
			ComponentFactory.getInstance().init(context);
			channelConfigData = ComponentFactory.getInstance().getChannelConfigData();
			channelSdk = getChannelImpl();
			channelSdk.init(context, channelConfigData, packSdkListener);

		} catch (Exception e) {
			packSdkListener.onInitResult(PackSdkCode.INIT_FAILURE, "INIT_FAILURE", null);
			e.printStackTrace();
		}
	}

	private ISEASdkFunc getChannelImpl() {
		return (ISEASdkFunc) ComponentFactory.getInstance().initComponent();
	}

	public String getChannelName() {
		return channelConfigData == null ? "" : channelConfigData.getChannel();
	}

	public ChannelConfig getChannelConfig() {
		return channelConfigData;
	}

	public void setActivityCallback(IActivityCallback activityCallback) {
		// This calls channelSdk without checkInstance, so it requires an init that got past
		// getChannelImpl.
		channelSdk.setActivityCallback(activityCallback);
	}

	/**
	 * Logs the same warning for every call, with no label naming the caller.
	 */
	private boolean checkInstance() {
		boolean bRtn = true;
		if (this.channelSdk == null) {
			Log.w("FunPackSdk", "channelSdk instance is null");
			bRtn = false;
		}
		return bRtn;
	}

	public void login(FragmentActivity mContext) {
		if (checkInstance()) {
			Log.i("Activity:", mContext.toString());
			Log.i("instance:", this.channelSdk.toString());
			this.channelSdk.login(mContext);
		}
	}

	public void pay(FragmentActivity mContext, PayParams payParams) {
		if (checkInstance()) {
			this.channelSdk.pay(mContext, payParams);
		}
	}

	public void logout(FragmentActivity mContext) {
		if (checkInstance()) {
			this.channelSdk.logout(mContext);
		}
	}

	public void exit(FragmentActivity mContext) {
		if (checkInstance()) {
			this.channelSdk.exit(mContext);
		}
	}

	/**
	 * Unlike FunPackSdk, no request code is routed to the web view's file chooser; every result
	 * goes to the channel along with the activity.
	 */
	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		if (checkInstance())
			this.channelSdk.onActivityResult(context, requestCode, resultCode, data);
	}

	public void onResume(FragmentActivity ctx) {
		if (checkInstance())
			this.channelSdk.onResume(ctx);
	}

	public void onPause(FragmentActivity ctx) {
		if (checkInstance())
			this.channelSdk.onPause(ctx);
	}

	public void onStart(FragmentActivity ctx) {
		if (checkInstance())
			this.channelSdk.onStart(ctx);
	}

	public void onStop(FragmentActivity ctx) {
		if (checkInstance())
			this.channelSdk.onStop(ctx);
	}

	public void onNewIntent(Intent newIntent) {
		if (checkInstance())
			this.channelSdk.onNewIntent(newIntent);
	}

	/**
	 * Hides any open web page, then calls the channel's onDestroy, and only when channelSdk is
	 * set.
	 */
	public void onDestory(FragmentActivity ctx) {
		if (checkInstance()) {
			if (mWebviewKit != null) {
				mWebviewKit.hide();
			}

			this.channelSdk.onDestroy(ctx);
		}
	}

	public void onBackPressed(FragmentActivity ctx) {
		if (checkInstance())
			this.channelSdk.onBackPressed(ctx);
	}

	public void onRequestPermissionsResult(Activity context,
			int requestCode, String[] permissions, int[] grantResults) {
		if (checkInstance())
			this.channelSdk.onRequestPermissionsResult(context,
					requestCode, permissions, grantResults);
	}

	public void trackEvent(Activity context, String eventCode) {
		if (checkInstance())
			this.channelSdk.trackEvent(context,eventCode);
	}

	/**
	 * mWebviewKit is assigned only in init, so this relies on init having been called.
	 */
	public void toUrl(Activity context, String url) {
		mWebviewKit.initWebview(context);
		mWebviewKit.show(url);
	}

	public void toUrlWithCallback(Activity context, String url,
			NativePanelClickEvent panelClickEvent) {
		mWebviewKit.initWebview(context);
		mWebviewKit.setPanelClickEvent(panelClickEvent);
		mWebviewKit.show(url);
	}

	/**
	 * 绑定手机
	 */
	public void bindPhone(Activity context) {
		if (checkInstance()) {
			this.channelSdk.bindPhone(context);
		}
	}

	/**
	 * 个人中心
	 */
	public void toUserCenter(Activity context) {
		if (checkInstance()) {
			this.channelSdk.toUserCenter(context);
		}
	}

	/**
	 * 邀请好友
	 * @param serverId ==区服id
	 * @param roleId ==角色id
	 * @param roleName ==角色名
	 * @param roleLv ==角色等级
	 */
	public void invite(Activity context, String serverId, String roleId, String roleName, String roleLv) {
		// The server id, role id, role name and level are passed through unchanged as strings; the
		// level is not a number here.
		if (checkInstance()) {
			this.channelSdk.invite(context, serverId, roleId, roleName, roleLv);
		}
	}

	/**
	 * 分享接口
	 */
	public void share(Activity context, int shareType, ShareInfoEntity shareEntity) {
		if (checkInstance()) {
			this.channelSdk.share(context, shareType, shareEntity);
		}
	}

	/**
	 * 角色数据存储
	 */
	public void enterGameDataSubmit(Activity context, GameRoleInfo roleInfo) {
		if (checkInstance()) {
			this.channelSdk.enterGameDataSubmit(context, roleInfo);
		}
	}

	/**
	 * 自定义客服
	 */
	public void showCustomService(Activity context, String serverId, String roleId, String roleName, String roleLv) {
		if (checkInstance()) {
			this.channelSdk.showCustomService(context, serverId, roleId, roleName, roleLv);
		}
	}
}
