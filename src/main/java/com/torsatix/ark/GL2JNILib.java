/*
 * Bridges the "gl2jni" native library and the Android activity. Native methods carry lifecycle,
 * touch, key, login and notify events into the library. Static helpers return package, network,
 * device and OS details, mostly as byte arrays encoded with the platform default charset. Keyboard
 * requests go through the shared mKeyboardHandler, which showKeyboard creates on first use. SDK
 * screens, restart, splash and shared EGL contexts are handed on to appGame.This and its view.
 */
package com.torsatix.ark;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.torsatix.util.LogUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class GL2JNILib {

	static {
		// The library must load before any native method here runs. mDevice is also set in this
		// block, so the network helpers below never see it unassigned.
		System.loadLibrary("gl2jni");
		mDevice = DeviceHelper.createInstance();
	}

	public static native void preinit();

	public static native void init(final int width, final int height);

	public static native void step();

	public static native void pause();

	public static native void resume();

	public static native void onKeyPressed(final int keycode);

	public static native void touchPressed(final int x, final int y,
			final int pointerId);

	public static native void touchMoved(final int x, final int y,
			final int pointerId);

	public static native void touchReleased(final int x, final int y,
			final int pointerId);

	public static native void nativeDo3rdLogin(byte[] userName, byte[] userId,
			byte[] sessionId);

	public static native void nativeNotifyMessage(int i1, int i2, int i3, int i4);

	public static AssetManager getAssets() {
		return GL2JNIView.mAssets;
	}

	public static byte[] getGamePackageName() {
		return appGame.This.getPackageName().getBytes();
	}

	/**
	 * Any exception, including a null versionName, yields an empty array instead of propagating.
	 */
	public static byte[] getGameVersionName() {
		try {
			PackageManager pm = appGame.This.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(appGame.This.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			return pi.versionName.getBytes();
		} catch (Exception e) {
			return "".getBytes();
		}
	}

	/**
	 * Stays null until initializeUI or the first showKeyboard call builds it.
	 */
	public static KeyboardHandler mKeyboardHandler;

	static public void initializeUI() {
		mKeyboardHandler = new KeyboardHandler();
	}

	static public int getNetworkType() {
		return mDevice.getNetworkType();
	}

	/**
	 * With no handler this returns a single zero byte. Otherwise it returns the trimmed text, so
	 * an empty value gives a zero-length array and " ab " gives the bytes of "ab".
	 */
	static public byte[] getKeyboardText() {
		byte[] Bytes = { 0 };
		String str;
		if (mKeyboardHandler != null) {
			str = mKeyboardHandler.getValue();
			Bytes = str.trim().getBytes();
		}
		return Bytes;
	}

	/**
	 * A nonzero show opens the field and zero hides it. extra_info is optional JSON. Keys are read
	 * in order, so a bad one stops later keys while earlier ones stay applied:
	 * {"is-password":1,"font-size":"x"} ends with isPassword true, fontSize 0 and the default
	 * colour.
	 */
	static public void showKeyboard(final int show, final String szValue,
			final int maxLength, final int x, final int y, final int w,
			final int h, final String extra_info) {
		if (mKeyboardHandler == null) {
			initializeUI();
			if (mKeyboardHandler == null)
				return;
		}

		if (show != 0) {
			boolean isPassword = false;
			String fontName = "";
			int fontSize = 0;
			// Opaque white, which is -1 as an int, until the JSON gives font-color.
			int fontColor = 0xffffffff;
			if (extra_info != null) {
				try {
					JSONObject jsonObj = new JSONObject(extra_info);
					if (jsonObj.has("is-password")) {

						if (jsonObj.getInt("is-password") != 0) {
							isPassword = true;
						} else {
							isPassword = false;
						}
					}
					if (jsonObj.has("font-name")) {
						fontName = jsonObj.getString("font-name");
					}
					if (jsonObj.has("font-size")) {
						fontSize = jsonObj.getInt("font-size");
					}
					if (jsonObj.has("font-color")) {
						fontColor = jsonObj.getInt("font-color");
					}
				} catch (JSONException e) {
					LogUtil.e("JSONObject", e);
				}
			}

			mKeyboardHandler.show(szValue, maxLength, isPassword, x, y, w, h,
					fontName, fontSize, fontColor);
		} else {
			mKeyboardHandler.hide();
		}
	}

	static public void hideKeyboard() {
		if (mKeyboardHandler != null) {
			mKeyboardHandler.hide();
		}
	}

	/**
	 * Failing to find the app's own package is thrown as a RuntimeException rather than returning
	 * an empty path.
	 */
	static public byte[] getApkPath() {
		Application app = appGame.This.getApplication();
		String path = "";
		PackageManager packMgmr = app.getPackageManager();
		try {
			ApplicationInfo appInfo = packMgmr.getApplicationInfo(
					appGame.This.getPackageName(), 0);
			path = appInfo.sourceDir;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		return path.getBytes();
	}

	private static DeviceHelper mDevice;

	public static byte[] getNetworkMac() {
		return mDevice.getMacAddress().getBytes();
	}

	/**
	 * With Wi-Fi the device helper supplies the address. Otherwise the first address that is
	 * site-local and neither loopback nor link-local wins. If none is found or the scan throws, a
	 * single zero byte is returned.
	 */
	public static byte[] getNetworkIp() {
		if (mDevice.mHasWifi) {
			return mDevice.getWifiAddress().getBytes();
		} else {
			byte ip[] = { 0 };
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()
								&& !inetAddress.isLinkLocalAddress()
								&& inetAddress.isSiteLocalAddress())
							return inetAddress.getHostAddress()
									.trim().getBytes();
					}
				}
			} catch (Exception ex) {
				LogUtil.d(ex.toString());
			}
			return ip;
		}
	}

	/**
	 * Four SDK codes are handled here, and any other code goes to the activity with its
	 * parameters. A null szParameters is logged as "NULL" and passed on unchanged.
	 */
	public static void OpenXUI(int xui, final String szParameters) {
		LogUtil.i(String.format("OpenXUI  %d", xui));
		LogUtil.i(szParameters != null ? szParameters : "NULL");

		switch (xui) {
		case Common.XUI_SDK_LOGIN:
			appGame.This.Open3rdLogin();
			break;
		case Common.XUI_SDK_LOGOUT:
			SdkHelper.logout();
			break;
		case Common.XUI_SDK_USER_CENTER:
			SdkHelper.intoUcenter();
			break;
		case Common.XUI_SDK_PAY:
			SdkHelper.pay(szParameters);
			break;

		default:
			appGame.This.OpenXUI(xui, szParameters);
		}
	}

	public static void Restart() {
		appGame.This.Restart();
	}

	/**
	 * Only hide == 0 acts, hiding the progress bar asynchronously; any other value does nothing.
	 */
	public static void displaySplash(int hide) {
		if (hide == 0) {
			appGame.This.HideXUIProgressBarAsyn();
		}
	}

	/**
	 * Returns null when the view has no context factory, and the two calls below do nothing in
	 * that case.
	 */
	public static EGLContext CreateEglContext() {
		EGLContext sharedContext = null;
		if (appGame.This.GetView().ContextFactoryInst != null) {
			sharedContext = appGame.This.GetView().ContextFactoryInst
					.CreateSharedContext();
		}
		return sharedContext;
	}

	public static void SetCurrentDglContext(EGLContext aContext) {
		if (appGame.This.GetView().ContextFactoryInst != null)
			appGame.This.GetView().ContextFactoryInst.SetSharedContext(aContext);
	}

	public static void DestoryShareContext(EGLContext aContext) {
		if (appGame.This.GetView().ContextFactoryInst != null) {
			appGame.This.GetView().ContextFactoryInst
					.DestroySharedContext(aContext);
		}
	}

	/**
	 * Multiplying the long block counts avoids int overflow: 1000 free blocks of 4096 bytes give
	 * 4,096,000 bytes.
	 */
	public static long getFreeMemory(File path) {
		StatFs stats = new StatFs(path.getAbsolutePath());
		return stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
	}

	/**
	 * Known keys are computed here, and any other key, or a key whose value comes out empty, falls
	 * back to the activity's string resource. device_name is URL-encoded as UTF-8 and keeps its
	 * raw form if encoding throws. device_info only has its spaces replaced with %20.
	 */
	public static byte[] GetStringResourceByName(String aString) {
		String aResult = "";
		if ("os_version".equals(aString)) {
			aResult = String.format("Android %s, API %d", Build.VERSION.RELEASE,
					Build.VERSION.SDK_INT);
		} else if ("os_platform".equals(aString)) {
			aResult = System.getProperty("os.version");
		} else if ("device_name".equals(aString)) {
			aResult = getDeviceName();
			try {
				aResult = URLEncoder.encode(aResult, "UTF-8");
			} catch (Exception e) {
			}
		} else if ("device_info".equals(aString)) {
			aResult = String.format("%s (Android %s,API %d)(%s)",
					getDeviceName(), Build.VERSION.RELEASE,
					Build.VERSION.SDK_INT, appGame.This.getChanelInfo())
					.replace(" ", "%20");
		} else if ("device_id".equals(aString)) {
			aResult = appGame.This.getDeviceId_2();
		} else if ("version".equals(aString)) {
			aResult = getVerName();
		}
		if (!aResult.equals(""))
			return aResult.getBytes();
		else
			return appGame.This.getStringResourceByName(aString).getBytes();
	}

	/**
	 * Same keys as above except "version". device_name is not URL-encoded, and an unknown key
	 * gives an empty array with no fallback.
	 */
	public static byte[] GetOsSettingsByName(String aString) {
		String aResult = "";
		if ("os_version".equals(aString)) {
			aResult = String.format("Android %s, API %d", Build.VERSION.RELEASE,
					Build.VERSION.SDK_INT);
		} else if ("os_platform".equals(aString)) {
			aResult = System.getProperty("os.version");
		} else if ("device_name".equals(aString)) {
			aResult = getDeviceName();
		} else if ("device_info".equals(aString)) {
			aResult = String.format("%s (Android %s,API %d)(%s)",
					getDeviceName(), Build.VERSION.RELEASE,
					Build.VERSION.SDK_INT, appGame.This.getChanelInfo())
					.replace(" ", "%20");
		} else if ("device_id".equals(aString)) {
			aResult = appGame.This.getDeviceId_2();
		}
		return aResult.getBytes();
	}

	/**
	 * Only "status_bar_info" is recognised; every other name gives 0.
	 */
	public static int GetOsValueByName(String aString) {
		if (aString.equals("status_bar_info")) {
			return mDevice.getStatusBarInfo();
		} else
			return 0;
	}

	/**
	 * The prefix test is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1",
	 * and with model "X1" gives "Acme_X1".
	 */
	private static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + "_" + model;
		}
	}

	/**
	 * Returns an empty string when the package lookup fails.
	 */
	private static String getVerName() {
		String verName = "";
		try {
			verName = appGame.This.getPackageManager().getPackageInfo(
					appGame.This.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		return verName;
	}

	/**
	 * Capitalises the first letter of each whitespace-separated word. A non-letter does not use up
	 * the flag, so "foo bar 2x" becomes "Foo Bar 2X". Null or empty input is returned unchanged.
	 */
	private static String capitalize(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		char[] arr = str.toCharArray();
		boolean capitalizeNext = true;
		String phrase = "";
		for (char c : arr) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase += Character.toUpperCase(c);
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase += c;
		}
		return phrase;
	}

}
