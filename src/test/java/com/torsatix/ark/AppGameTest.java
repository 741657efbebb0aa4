/*
 * Tests the game activity under Robolectric through the entry points Android and the native side
 * use: lifecycle, permission and activity results, broadcasts, and the static GL2JNILib calls.
 * Engine.mark and Engine.since compare the calls a step sent toward the engine as strings, and
 * Engine.exitStatusOf reads back the exit status a step requested. alert, click and message read
 * and answer the latest AlertDialog. Static flags on appGame are shared between tests, so a test
 * that depends on them or changes them sets them first or restores them in a finally block.
 */
package com.torsatix.ark;

import static com.torsatix.ark.Game.created;
import static com.torsatix.ark.Game.idle;
import static com.torsatix.ark.Game.shown;
import static com.torsatix.ark.Game.start;
import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalvivik.krgames.sdk.KRFuncSdk;
import com.zalvivik.krgames.sdk.dialog.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game activity's own work, driven as Android and the engine drive them. */
@RunWith(RobolectricTestRunner.class)
public class AppGameTest {
	/**
	 * One array serves both as the requested permissions and as the permissions in each result.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * The assertion inside makes any step that should have opened a dialog fail right here.
	 */
	private static AlertDialog alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/**
	 * Each click is followed by idle(0), as every engine call in these tests is, before anything
	 * is checked.
	 */
	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle(0);
	}

	/**
	 * The text is read from android.R.id.message, the message view of the built-in AlertDialog
	 * layout.
	 */
	private static String message(AlertDialog d) {
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void startInitsSdkShowsOverlayAndAsksForStorage() {
		// This is reset because an earlier test may already have set the static flag.
		appGame.mSDKInit = false;
		ActivityController<appGame> c = created();
		ViewGroup content = c.get().findViewById(android.R.id.content);
		// The SDK's splash lies over the game view, the progress overlay and the text field.
		assertEquals(4, content.getChildCount());
		assertFalse(appGame.mSDKInit);
		appGame a = shown(c);
		// Once the activity is shown, the SDK's splash is gone, leaving three of the four
		// children.
		assertEquals(3, content.getChildCount());
		assertTrue(appGame.mSDKInit);
		// The channel and its sub-channel are joined with a comma.
		assertEquals("AD_KR_GP,KR_GP_001", a.getChanelInfo());
		assertEquals("AD_KR_GP", a.getStringResourceByName("FUN_GAME_CHANNEL"));
		assertEquals(View.VISIBLE, a.vSplashScreen.getVisibility());
		// The first alert is the storage prompt.
		assertEquals(a.getString(R.string.gma_permision_content), message(alert()));

		View decor = a.getWindow().getDecorView();
		// The flags are cleared first, so the check sees only what gaining focus sets.
		decor.setSystemUiVisibility(0);
		a.onWindowFocusChanged(true);
		// All six flags must be set together for the immersive full-screen mode expected.
		int immersive = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(immersive, decor.getSystemUiVisibility());
	}

	@Test
	public void storagePermissionGrantDenySettingsAndCancel() {
		// Cancel on the first prompt closes the game.
		appGame quit = start();
		// Cancel is the negative button of the very first prompt.
		click(alert(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(quit.isFinishing());

		appGame a = start();
		click(alert(), AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
		// The same code, 321, is used in the results sent back below.
		assertEquals(321, request.requestCode);
		assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
		a.onRequestPermissionsResult(321, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(appGame.mHasPermission);

		// Denied for good: the settings prompt opens the app's settings page for result 123.
		a.onRequestPermissionsResult(321, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog settings = alert();
		assertEquals(a.getString(R.string.gma_permision_content_setting), message(settings));
		click(settings, AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(123, page.requestCode);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
		assertEquals("package:" + a.getPackageName(), page.intent.getDataString());
		// A cancelled return from the settings page asks again with a new alert.
		a.onActivityResult(123, Activity.RESULT_CANCELED, null);
		AlertDialog again = alert();
		assertTrue(again != settings);
		shadowOf(a.getApplication()).grantPermissions(STORAGE);
		// Once the permission is really granted, an OK return closes the pending prompt.
		a.onActivityResult(123, Activity.RESULT_OK, null);
		assertFalse(again.isShowing());
	}

	@Test
	public void updateProgressScreens() {
		appGame a = start();
		// Code 100 starts the update check; 103 carries progress JSON; 105 shows the greeting.
		GL2JNILib.OpenXUI(100, null);
		idle(0);
		assertEquals(a.getString(R.string.res_check_update), a.vTextViewLeftUp.getText().toString());
		GL2JNILib.OpenXUI(103, "{\"progress\":2500,\"count\":3,\"speed\":40}");
		idle(0);
		// A progress of 2500 shows as 25% and sets the bar to 25, i.e. 2500 / 100.
		assertEquals("25%", a.vTextViewRightUp.getText().toString());
		assertEquals(25, a.vProgressBar.getProgress());
		GL2JNILib.OpenXUI(105, null);
		idle(0);
		assertEquals(a.getString(R.string.app_game_hello), a.vTextViewCenterBottom.getText().toString());
		// displaySplash(0) is 107: the overlay goes for good.
		View overlay = a.vSplashScreen;
		GL2JNILib.displaySplash(0);
		idle(0);
		// displaySplash(0) detaches the overlay from its parent.
		assertNull(overlay.getParent());
		GL2JNILib.OpenXUI(100, null);
		idle(0);
		// A later 100 does not bring the overlay back, because the field stays null.
		assertNull(a.vSplashScreen);
	}

	@Test
	public void updateErrorAndResourceDialogs() {
		appGame a = start();
		// Each row gives a type, then the expected title, message and positive-button text.
		int[][] types = {
				{1, R.string.game_error_title, R.string.game_download_err_warning, R.string.game_error_retry},
				{2, R.string.game_error_title, R.string.invalid_space_size, R.string.game_error_retry},
				{3, R.string.game_mobile_network_warning_title, R.string.game_mobile_network_warning, R.string.gma_ok}};
		for (int[] t : types) {
			GL2JNILib.OpenXUI(101, "{\"type\":" + t[0] + "}");
			idle(0);
			AlertDialog d = alert();
			assertEquals(a.getString(t[1]), shadowOf(d).getTitle().toString());
			assertEquals(a.getString(t[2]), message(d));
			assertEquals(a.getString(t[3]), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// The mark is taken just before the click, so only the click's calls are compared.
			// Each positive answer sends message 3.
			int mark = Engine.mark();
			click(d, AlertDialog.BUTTON_POSITIVE);
			assertEquals(Arrays.asList("nativeNotifyMessage(3, 0, 0, 0)"), Engine.since(mark));
		}

		// Two requests before the main thread runs: each runs with its own type and text.
		GL2JNILib.OpenXUI(101, "{\"type\":2}");
		GL2JNILib.OpenXUI(204, "12 MB");
		idle(0);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The space-warning dialog is the second-to-last dialog shown; the resource dialog is the
		// last.
		assertEquals(a.getString(R.string.invalid_space_size), message((AlertDialog) shown.get(shown.size() - 2)));
		AlertDialog res = alert();
		assertEquals("12 MB", message(res));
		int mark = Engine.mark();
		click(res, AlertDialog.BUTTON_POSITIVE);
		// A positive answer on the resource dialog sends message 4 instead of 3.
		assertEquals(Arrays.asList("nativeNotifyMessage(4, 0, 0, 0)"), Engine.since(mark));
		GL2JNILib.OpenXUI(204, "12 MB");
		idle(0);
		// The negative answer on the resource dialog opens the SDK's exit dialog.
		click(alert(), AlertDialog.BUTTON_NEGATIVE);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialog && exit.isShowing());
	}

	@Test
	public void apkDownloadShowsProgressThenInstalls() throws Exception {
		appGame a = start();
		// The JSON gives the APK URL and a tip text.
		String json = "{\"url\":\"http://127.0.0.1:18080/game.apk\",\"tip\":\"new\"}";
		GL2JNILib.OpenXUI(102, json);
		idle(0);
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one request is queued, with the URL from the JSON.
		assertEquals(1, shadowOf(dm).getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
		assertEquals("http://127.0.0.1:18080/game.apk", request.getUri().toString());
		assertEquals(a.getString(R.string.res_download_process), a.vTextViewLeftUp.getText().toString());
		assertEquals(View.VISIBLE, a.vSplashScreen.getVisibility());
		// The monitor reads the download's state each second (the shadow's cursor gives no sizes):
		// a download still waiting is no failure.
		request.setStatus(DownloadManager.STATUS_PENDING);
		// A pending state keeps the download text unchanged.
		idle(1);
		assertEquals(a.getString(R.string.res_download_process), a.vTextViewLeftUp.getText().toString());
		request.setStatus(DownloadManager.STATUS_FAILED);
		idle(1);
		assertEquals(a.getString(R.string.res_download_failed), a.vTextViewLeftUp.getText().toString());

		// The file goes to the app's own folder. Another download's end is not this one's, and a
		// file that is not this app's package is not installed.
		File apk = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "appGame.apk");
		assertEquals(Uri.fromFile(apk), request.getDestination());
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		shadowOf(a).clearNextStartedActivities();
		// An id one past this request's id belongs to another download and is ignored.
		a.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId() + 1));
		idle(0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// The file's bytes are not an archive the package manager can read, so nothing is
		// installed and the game keeps running.
		Files.write(apk.toPath(), "<html>".getBytes());
		a.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
		idle(0);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// Downloaded again, a build of this app (as the package manager reads the file) is handed
		// to the installer.
		GL2JNILib.OpenXUI(102, json);
		idle(0);
		// The second download is request index 1, and its id is the one announced below.
		request = shadowOf(shadowOf(dm).getRequest(1));
		Files.write(apk.toPath(), "apk".getBytes());
		// The shadow reports the file as an archive of this package with its signatures, which
		// lets the install go ahead.
		shadowOf(a.getPackageManager()).setPackageArchiveInfo(apk.getPath(),
				a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_SIGNATURES));
		a.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
		idle(0);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		// Handing the file to the installer also finishes the game activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void backKeyAndOwnExitAlert() {
		appGame a = start();
		int mark = Engine.mark();
		a.onBackPressed();
		// Back is passed to the engine as message 2.
		assertEquals(Arrays.asList("nativeNotifyMessage(2, 0, 0, 0)"), Engine.since(mark));

		// The static flags are saved here and restored in finally, since other tests depend on
		// them.
		boolean thirdType = appGame.mIs3RdType;
		appGame.mIs3RdType = false;
		appGame.mHasExitAlert = false;
		try {
			GL2JNILib.OpenXUI(202, null);
			idle(0);
			AlertDialog stay = alert();
			assertEquals(a.getString(R.string.exit_game_content_tip), message(stay));
			// The negative answer requests no exit and clears mHasExitAlert, so the next 202
			// builds a new alert.
			assertNull(Engine.exitStatusOf(() -> click(stay, AlertDialog.BUTTON_NEGATIVE)));
			assertFalse(appGame.mHasExitAlert);

			GL2JNILib.OpenXUI(202, null);
			idle(0);
			AlertDialog leave = alert();
			assertTrue(leave != stay);
			// The positive answer requests exit status 0.
			assertEquals(Integer.valueOf(0), Engine.exitStatusOf(() -> click(leave, AlertDialog.BUTTON_POSITIVE)));
		} finally {
			appGame.mIs3RdType = thirdType;
			appGame.mHasExitAlert = false;
		}
	}

	@Test
	public void restartSetsRelaunchAlarmThenExits() {
		appGame a = start();
		GL2JNILib.Restart();
		idle(0);
		AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent holds an intent that relaunches appGame.
		Intent relaunch = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(appGame.class.getName(), relaunch.getComponent().getClassName());
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialog && exit.isShowing());
	}

	@Test
	public void textInputPasswordLimitAndCommit() {
		appGame a = start();
		// Here 3 is the length limit, and the JSON option turns on the password input type.
		GL2JNILib.showKeyboard(1, "ab", 3, 10, 20, 200, 40, "{\"is-password\":1}");
		idle(0);
		KeyboardEditText edit = KeyboardEditText.This;
		assertEquals(View.VISIBLE, edit.mFrameLayout.getVisibility());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		assertEquals("ab", new String(GL2JNILib.getKeyboardText()));

		// The limit of 3 is doubled and a Chinese character counts 2.
		edit.setText("中文字母");
		// The limit 3 doubles to 6 units. Each character of 中文字 takes 2 units, so 6 are used up
		// and the fourth character is cut.
		assertEquals("中文字", new String(GL2JNILib.getKeyboardText()));
		edit.setText("abcdefgh");
		// Plain letters take 1 unit each, so "abcdefgh" (8 units) keeps its first 6.
		assertEquals("abcdef", new String(GL2JNILib.getKeyboardText()));

		int mark = Engine.mark();
		// Back before the IME closes the field, tells the engine key 0 and keeps the text.
		edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
		assertEquals(Arrays.asList("onKeyPressed(0)"), Engine.since(mark));
		assertEquals(View.GONE, edit.mFrameLayout.getVisibility());
		assertEquals("abcdef", new String(GL2JNILib.getKeyboardText()));

		// With no options, the type is plain text without the password variation.
		GL2JNILib.showKeyboard(1, "x", 5, 0, 0, 100, 40, null);
		idle(0);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
		edit.setText("xyz");
		mark = Engine.mark();
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		GL2JNILib.hideKeyboard(); // already closed: the engine is not told twice
		idle(0);
		// Only one onKeyPressed(0) arrives, from the Done action.
		assertEquals(Arrays.asList("onKeyPressed(0)"), Engine.since(mark));
		assertEquals(View.GONE, edit.mFrameLayout.getVisibility());
		assertEquals("xyz", new String(GL2JNILib.getKeyboardText()));
	}

	@Test
	public void deviceFactsFromReceiversAndSystem() throws Exception {
		appGame a = start();
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// A level of 30 on a scale of 50 is 60%, which appears as the top part of status_bar_info
		// below.
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
		a.sendBroadcast(battery);
		WifiManager wm = (WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setRssi(-60);
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 5}));
		shadowOf(info).setMacAddress("02:00:00:00:00:07");
		shadowOf(wm).setConnectionInfo(info);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				1, 0, true, NetworkInfo.State.CONNECTED);
		a.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		idle(0);

		int level = WifiManager.calculateSignalLevel(-60, 5);
		// The value is packed as 60 × 65536 + level × 256 + the network type, with the level taken
		// from the RSSI on five steps.
		assertEquals((60 << 16) + (level << 8) + DeviceHelper.TYPE_WIFI, GL2JNILib.GetOsValueByName("status_bar_info"));
		assertEquals(0, GL2JNILib.GetOsValueByName("battery"));
		// The address bytes 192, 168, 1, 5 come back in dotted form.
		assertEquals("192.168.1.5", new String(GL2JNILib.getNetworkIp()));
		assertEquals("02:00:00:00:00:07", new String(GL2JNILib.getNetworkMac()));
		assertEquals(DeviceHelper.TYPE_WIFI, GL2JNILib.getNetworkType());
		// The connection is lost: no network type is reported any more.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The broadcast comes after the active network has been cleared, so the type is read again
		// as no network.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals(DeviceHelper.TYPE_NO_NETWORK, GL2JNILib.getNetworkType());

		String os = "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
		assertEquals(os, new String(GL2JNILib.GetOsSettingsByName("os_version")));
		// The settings lookup gives empty for the channel name, while the string-resource lookup
		// below returns it.
		assertEquals("", new String(GL2JNILib.GetOsSettingsByName("FUN_GAME_CHANNEL")));
		assertEquals(a.getApplicationInfo().sourceDir, new String(GL2JNILib.getApkPath()));
		assertEquals("com.torsatix.ark.zh", new String(GL2JNILib.getGamePackageName()));
		assertEquals("1.0", new String(GL2JNILib.getGameVersionName()));
		File dir = new File("/data/game");
		// The stats are 100 blocks, 20 free and 10 available. The expected 10 × 4096 bytes counts
		// only the available blocks.
		ShadowStatFs.registerStats(dir, 100, 20, 10);
		assertEquals(10L * 4096, GL2JNILib.getFreeMemory(dir));
	}

	@Test
	public void stringResourceFallbacks() {
		appGame a = start();
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM G900");
		String os = "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
		assertEquals(os, new String(GL2JNILib.GetStringResourceByName("os_version")));
		assertEquals("1.0", new String(GL2JNILib.GetStringResourceByName("version")));
		// The manufacturer is capitalised and joined to the model with an underscore, and the
		// model's space becomes '+'.
		assertEquals("Samsung_SM+G900", new String(GL2JNILib.GetStringResourceByName("device_name")));
		// Here spaces become %20, ", API " becomes ",API%20", and the channel pair is appended in
		// parentheses.
		assertEquals("Samsung_SM%20G900%20(" + os.replace(", API ", ",API%20").replace(" ", "%20") + ")(AD_KR_GP,KR_GP_001)",
				new String(GL2JNILib.GetStringResourceByName("device_info")));
		// Names the engine side does not know fall back to the channel and the string resources.
		assertEquals("AD_KR_GP", new String(GL2JNILib.GetStringResourceByName("FUN_GAME_CHANNEL")));
		assertEquals("KR_GP_001", new String(GL2JNILib.GetStringResourceByName("FUN_GAME_SUB_CHANNEL")));
		assertEquals("SM G900", new String(GL2JNILib.GetStringResourceByName("MobileName")));
		assertEquals("http://127.0.0.1:18080", new String(GL2JNILib.GetStringResourceByName("FUN_GAME_AUTHURL")));
		assertEquals("", new String(GL2JNILib.GetStringResourceByName("showBbs")));
		// Both an unknown name and a resource with no text give an empty string.
		assertEquals("", new String(GL2JNILib.GetStringResourceByName("no_such_name")));
	}

	@Test
	public void touchOfTwoPointersReachesEngineAndHidesKeyboard() {
		appGame a = start();
		// The keyboard is opened first, so the touch below must close it.
		GL2JNILib.showKeyboard(1, "", 8, 0, 0, 100, 40, null);
		idle(0);
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords()};
		for (int i = 0; i < 3; i++) {
			ids[i].id = i;
			// Pointer i sits at (10 + 20i, 15 + 20i): pointer 0 at (10, 15) and pointer 1 at (30,
			// 35).
			at[i].x = 10 + 20 * i;
			at[i].y = 15 + 20 * i;
		}
		int mark = Engine.mark();
		// The pointer index is shifted into the action's index bits, so POINTER_DOWN and
		// POINTER_UP act on the pointer at index 1.
		int[][] steps = {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2},
				{MotionEvent.ACTION_MOVE, 3}, {MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2},
				{MotionEvent.ACTION_UP, 1}};
		for (int[] s : steps) {
			a.onTouchEvent(MotionEvent.obtain(0, 0, s[0], s[1], ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		idle(0);
		// The keyboard closes first, then each pointer's press, move and release reaches the
		// engine with its id.
		assertEquals(Arrays.asList("onKeyPressed(0)", "touchPressed(10, 15, 0)", "touchPressed(30, 35, 1)",
				"touchMoved(10, 15, 0)", "touchMoved(30, 35, 1)", "touchReleased(30, 35, 1)",
				"touchReleased(10, 15, 0)"), Engine.since(mark));
		assertEquals(View.GONE, KeyboardEditText.This.mFrameLayout.getVisibility());
	}

	@Test
	public void glViewWithoutEglIsSafeAndForwardsPauseResume() {
		appGame a = start();
		int mark = Engine.mark();
		// With no EGL available the context is null, and the calls below accept null.
		assertNull(GL2JNILib.CreateEglContext());
		GL2JNILib.SetCurrentDglContext(null);
		GL2JNILib.DestoryShareContext(null);
		a.GetView().onPause();
		a.GetView().onResume();
		assertEquals(Arrays.asList("pause()", "resume()"), Engine.since(mark));
	}

	@Test
	public void lifecycleAndResultsReachEngineAndSdk() {
		ActivityController<appGame> c = created();
		shown(c);
		int mark = Engine.mark();
		// Over a whole stop and restart, only pause and resume reach the engine.
		c.pause().stop().restart().start().resume();
		assertEquals(Arrays.asList("pause()", "resume()"), Engine.since(mark));

		mark = Engine.mark();
		// A result for SCORE_TO_GP_CODE sends message 13.
		c.get().onActivityResult(KRFuncSdk.SCORE_TO_GP_CODE, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("nativeNotifyMessage(13, 0, 0, 0)"), Engine.since(mark));

		// Storage denied for good on the SDK's own request ends the game.
		assertEquals(Integer.valueOf(0), Engine.exitStatusOf(() -> c.get().onRequestPermissionsResult(
				KRFuncSdk.CFM_DENY_STORAGE, STORAGE, new int[] {PackageManager.PERMISSION_DENIED})));
	}

	// An error the main thread leaves uncaught is logged, then still reaches the process's own
	// handler (which ends the app), through the game's and the SDK's handlers.
	@Test
	public void uncaughtMainThreadErrorReachesDefaultHandler() {
		// The process-wide handler is saved so it can be restored in finally.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> seen = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
		try {
			Thread main = start().getMainLooper().getThread();
			RuntimeException error = new RuntimeException();
			// The main thread's own handler is called directly; it must pass the error on to the
			// default handler.
			main.getUncaughtExceptionHandler().uncaughtException(main, error);
			assertEquals(Arrays.asList(error), seen);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void convertFileSizeBounds() {
		// The activity is only built, since convertFileSize needs no lifecycle.
		appGame a = Robolectric.buildActivity(appGame.class).get();
		long kb = 1024, mb = kb * kb, gb = mb * kb;
		// Under 1024 bytes the size is given in whole bytes.
		assertEquals("0 B", a.convertFileSize(0));
		assertEquals("1023 B", a.convertFileSize(kb - 1));
		assertEquals("1.0 KB", a.convertFileSize(kb));
		assertEquals("1.5 KB", a.convertFileSize(kb + kb / 2));
		assertEquals("100.0 KB", a.convertFileSize(100 * kb));
		// From 1 KB up to 100 units one decimal is shown, so 100 KB is "100.0 KB" and 101 KB is
		// "101 KB"; the same holds in MB, where 150 MB is "150 MB".
		assertEquals("101 KB", a.convertFileSize(101 * kb));
		assertEquals("1.0 MB", a.convertFileSize(mb));
		assertEquals("100.0 MB", a.convertFileSize(100 * mb));
		assertEquals("150 MB", a.convertFileSize(150 * mb));
		assertEquals("1.0 GB", a.convertFileSize(gb));
		// GB keeps one decimal even past 100, as 250.0 GB shows.
		assertEquals("250.0 GB", a.convertFileSize(250 * gb));
	}

	@Test
	public void englishCharFilterLimits() {
		// The limit is 4 units; a Chinese character takes 2 and a letter takes 1.
		EnglishCharFilter f = new EnglishCharFilter(4);
		// Null means the input is accepted unchanged.
		assertNull(f.filter("abcd", 0, 4, new SpannedString(""), 0, 0));
		// "a" already uses 1 of the 4 units, so "abcde" is cut to its first 3 letters.
		assertEquals("abc", f.filter("abcde", 0, 5, new SpannedString("a"), 1, 1).toString());
		// "ab" leaves 2 units; 中 takes both, so c is dropped.
		assertEquals("中", f.filter("中c", 0, 2, new SpannedString("ab"), 2, 2).toString());
		// "abc" leaves 1 unit, too little for a 2-unit character, so nothing is inserted.
		assertEquals("", f.filter("中", 0, 1, new SpannedString("abc"), 3, 3).toString());
		// 中文 needs exactly 4 units and fits whole.
		assertNull(f.filter("中文", 0, 2, new SpannedString(""), 0, 0));
		// 中文 already fills all 4 units, so even one letter is refused.
		assertEquals("", f.filter("x", 0, 1, new SpannedString("中文"), 2, 2).toString());
		// A selection typed over frees its own room.
		assertNull(f.filter("cd", 0, 2, new SpannedString("ab中"), 2, 3));
	}
}
