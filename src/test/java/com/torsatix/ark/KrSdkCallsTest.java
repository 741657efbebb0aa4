/*
 * Drives the KR SDK's public calls on a started game activity under Robolectric and checks what
 * each call starts, logs or sends back to the engine. Most tests start the activity, make a call
 * through FunKRPackSdk or KRFuncSdk, and feed back an answer through onActivityResult or a
 * permission result. They then compare either the engine calls recorded since Engine.mark() or the
 * messages a log tag holds. nextForResult pops requests started for result, and answer plays the
 * system's permission prompt on top of it. The SDK objects come from getInstance, so finally
 * blocks sign out, hide the float window or reset PERMISSION_DIALOG, leaving nothing to the next
 * test.
 */
package com.torsatix.ark;

import static com.torsatix.ark.Game.logs;
import static com.torsatix.ark.Game.start;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.beldafen.googleplay.sdk.KRAllSdk;
import com.beldafen.superlib.FunKRPackSdk;
import com.beldafen.superlib.common.AccountBindResult;
import com.beldafen.superlib.core.kr.IKrExtensionListener;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sun.net.httpserver.HttpServer;
import com.zalvivik.krgames.sdk.KRFuncSdk;
import com.zalvivik.krgames.sdk.activity.ChooseLoginActivity;
import com.zalvivik.krgames.sdk.dialog.PermissionDialog;
import com.zalvivik.krgames.sdk.game.AchievementsTarget;
import com.zalvivik.krgames.sdk.game.AdbrixPoint;
import com.zalvivik.krgames.sdk.game.AdbrixTrackType;
import com.zalvivik.krgames.sdk.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The KR SDK's public calls on a started appGame, through FunKRPackSdk as the
 * game makes them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class KrSdkCallsTest {
	/**
	 * Storage is the permission the SDK's result handling singles out: a denial repeats the
	 * request for it alone under the next request code, and a final denial ends the game.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * Builds the result Intent a Google sign-in returns, carrying id, email and ID token. The
	 * tests hand it to onActivityResult, and the Play Games tests first pass it through
	 * GoogleSignIn so that a signed-in account exists.
	 */
	private static Intent account(String id, String email, String token) {
		return new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, id)
				.putExtra(GoogleSignInAccount.EXTRA_EMAIL, email).putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, token);
	}

	/**
	 * The latest activity started for result from a, read from a's own Instrumentation: the Play
	 * Games window belongs to the first appGame of the process (KRFuncSdk initialises once), which
	 * may be one an earlier test started.
	 */
	private static ShadowActivity.IntentForResult nextForResult(Activity a) {
		// The call takes the entry off the list, so an assertNull(nextForResult(a)) after it means
		// nothing new was started since the last read.
		ShadowInstrumentation i = Shadow.extract(ReflectionHelpers.getField(a, "mInstrumentation"));
		return ReflectionHelpers.callInstanceMethod(i, "getNextStartedActivityForResult");
	}

	@Test
	public void switchAccountPanelClosesOrLogsInTheNewAccount() {
		appGame a = start();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		// switchAccount puts the login panel into the activity's own view tree. Either its top or
		// its bottom button takes the panel away, which shows as its button id no longer being
		// found.
		sdk.switchAccount(a);
		a.findViewById(R.id.kr_login_panel_top_btn).performClick();
		assertNull(a.findViewById(R.id.kr_login_panel_top_btn));
		sdk.switchAccount(a);
		a.findViewById(R.id.kr_login_panel_bottom_btn).performClick();
		assertNull(a.findViewById(R.id.kr_login_panel_bottom_btn));

		// the Google account picker cancelled: no switch, the panel stays
		sdk.switchAccount(a);
		a.findViewById(R.id.kr_googleplay_login_button).performClick();
		// The panel's Google button starts the sign-in under 55559, and the results below must
		// carry that code to reach the switch handling.
		assertEquals(55559, nextForResult(a).requestCode);
		// since(mark) then lists only the engine calls made after this point, so the panel clicks
		// above are not counted.
		int mark = Engine.mark();
		a.onActivityResult(55559, Activity.RESULT_CANCELED, null);
		// Runs any work the SDK posted to the main thread for the result before the record is
		// checked.
		shadowOf(a.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), Engine.since(mark));

		// The panel survived the cancel, so its Google button can be clicked again.
		a.findViewById(R.id.kr_googleplay_login_button).performClick();
		assertEquals(55559, nextForResult(a).requestCode);
		a.onActivityResult(55559, Activity.RESULT_OK, account("9001", "new@x.kr", "tok"));
		shadowOf(a.getMainLooper()).idle();
		// The accepted account gives two engine calls in this order: a notify message, then the
		// third-party login. The login's first argument is the email with "::1" appended, followed
		// by the id and the token.
		assertEquals(Arrays.asList("nativeNotifyMessage(1, 0, 0, 0)", "nativeDo3rdLogin(new@x.kr::1, 9001, tok)"),
				Engine.since(mark));
		assertNull(a.findViewById(R.id.kr_googleplay_login_button));
	}

	@Test
	public void bindAccountReportsToTheExtensionListener() {
		appGame a = startAnswered();
		final List<String> bound = new ArrayList<String>();
		// Records each bind as "uid loginName loginType".
		FunKRPackSdk.getInstance().setExtensionListener(new IKrExtensionListener() {
			@Override
			public String screenShot() {
				return null;
			}

			@Override
			public void onAccountBindResult(AccountBindResult r) {
				bound.add(r.getUid() + " " + r.getLoginName() + " " + r.getLoginType());
			}
		});
		try {
			// The type argument picks the route: 2 goes through Facebook's LoginManager, 1 through
			// Google sign-in under 55557, and 3 starts nothing.
			FunKRPackSdk.getInstance().bindFaceBookAccount(a, 2);
			assertEquals(LoginManager.REQUEST_CODE, nextForResult(a).requestCode);
			a.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
					.putExtra(LoginManager.EXTRA_TOKEN, "fbtok").putExtra(LoginManager.EXTRA_USER_ID, "777"));
			FunKRPackSdk.getInstance().bindFaceBookAccount(a, 1);
			assertEquals(55557, nextForResult(a).requestCode);
			a.onActivityResult(55557, Activity.RESULT_OK, account("g1", "me@x.kr", "t"));
			FunKRPackSdk.getInstance().bindFaceBookAccount(a, 3);
			assertNull(nextForResult(a));
			assertEquals(Arrays.asList("777 777::2 2", "g1 me@x.kr::1 1"), bound);

			// A Facebook login after the bind is no bind, and a bind after it no login.
			int mark = Engine.mark();
			// fbSignIn shares LoginManager.REQUEST_CODE with the bind, so the call made last
			// before a result decides its use. The 888 result becomes an engine login with no
			// bind, and the 999 result after the bind call becomes a bind with no login.
			KRFuncSdk.getInstance().fbSignIn(a, KRFuncSdk.DIRECT_LOGIN);
			a.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
					.putExtra(LoginManager.EXTRA_TOKEN, "fb2").putExtra(LoginManager.EXTRA_USER_ID, "888"));
			FunKRPackSdk.getInstance().bindFaceBookAccount(a, 2);
			a.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
					.putExtra(LoginManager.EXTRA_TOKEN, "fb3").putExtra(LoginManager.EXTRA_USER_ID, "999"));
			shadowOf(a.getMainLooper()).idle();
			assertEquals(Arrays.asList("nativeDo3rdLogin(888::2, 888, fb2)"), Engine.since(mark));
			assertEquals(Arrays.asList("777 777::2 2", "g1 me@x.kr::1 1", "999 999::2 2"), bound);
		} finally {
			// Leaves no Facebook session behind for later tests in this process, even when an
			// assertion fails.
			KRFuncSdk.getInstance().fbSignOut();
		}
	}

	/** The float window's container: the only plain FrameLayout added to a window. */
	private static FrameLayout floatWindow(Activity a) {
		// The window manager shadow lists every view added straight to a window. Comparing the
		// exact class skips FrameLayout subclasses such as decor views, so null means the float
		// window is not shown.
		ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
		for (View v : wm.getViews()) {
			if (v.getClass() == FrameLayout.class) {
				return (FrameLayout) v;
			}
		}
		return null;
	}

	private static void tap(View v) {
		// A down and an up at the same point, 10 ms apart, sent straight to dispatchTouchEvent so
		// the view sees a whole touch rather than a performClick call.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void playGamesWindowButtonsScoreAndAchievement() {
		appGame a = start();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		// Starts signed out of Google, so the achievements button must ask for a sign-in before
		// anything else.
		KRFuncSdk.getInstance().googleSignOutWithoutCallback();
		sdk.showGooglePlayGamesFloatWin(a);
		try {
			FrameLayout win = floatWindow(a);
			// The window's context is the activity it was attached to, which may be one an earlier
			// test started, so the button starts are read from that activity.
			Activity owner = (Activity) win.getContext();
			tap(win.getChildAt(0));
			win.findViewById(R.id.gpgame_left_achievements).performClick();
			assertEquals(55555, nextForResult(owner).requestCode);
			// the account picker keeps the chosen account, then its result comes back
			Intent picked = account("p1", "p@x.kr", "t");
			// Registers the chosen account before the 55555 result arrives. That result then opens
			// the achievements screen under 9007 on the activity that received it.
			GoogleSignIn.getSignedInAccountFromIntent(picked);
			a.onActivityResult(55555, Activity.RESULT_OK, picked);
			ShadowActivity.IntentForResult shown = nextForResult(a);
			assertEquals(9007, shown.requestCode);
			assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
			win.findViewById(R.id.gpgame_left_leaderboards).performClick();
			// Signed in by now, the leaderboards button opens its screen at once under 9008 with
			// no sign-in first.
			assertEquals(9008, nextForResult(owner).requestCode);

			sdk.submitLeaderBoardData(a, 1234);
			// Index 1 is a position in AchievementsTarget, and the achievement id logged below is
			// the one stored at that position.
			sdk.unlockAchievement(a, 1);
			shadowOf(a.getMainLooper()).idle();
			assertTrue(logs("LeaderboardsClient").contains("submitScoreImmediate: LEADERBOARD_ID 1234"));
			assertTrue(logs("AchievementsClient").contains("unlock: CgkIo57Z5OQVEAIQAg"));
		} finally {
			// Hidden in finally so a failed assertion does not leave the window attached for later
			// tests.
			sdk.hideGooglePlayGamesFloatWin(a);
		}
		assertNull(floatWindow(a));
	}

	@Test
	public void playGamesRules() {
		appGame a = startAnswered();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		KRFuncSdk.getInstance().googleSignOutWithoutCallback();
		// not signed in: score and unlock send nothing
		sdk.submitLeaderBoardData(a, 5);
		sdk.unlockAchievement(a, 2);
		shadowOf(a.getMainLooper()).idle();
		// An empty log under both tags shows that neither call reached the clients while signed
		// out.
		assertTrue(logs("LeaderboardsClient").isEmpty());
		assertTrue(logs("AchievementsClient").isEmpty());
		// sign-in for the achievements or leaderboard cancelled: not asked again
		KRFuncSdk.getInstance().showGoogleGameAchievements(a);
		// Signed out, the achievements screen and the leaderboard screen each ask for a sign-in
		// first, under 55555 and 55556 respectively.
		assertEquals(55555, nextForResult(a).requestCode);
		a.onActivityResult(55555, Activity.RESULT_CANCELED, null);
		KRFuncSdk.getInstance().showGoogleGameLeaderBoard(a);
		assertEquals(55556, nextForResult(a).requestCode);
		a.onActivityResult(55556, Activity.RESULT_CANCELED, null);
		// After a cancelled sign-in, neither the screen nor a second sign-in is started.
		assertNull(nextForResult(a));
		// Play Games asking to reconnect (10001) signs out
		GoogleSignIn.getSignedInAccountFromIntent(account("p1", "p@x.kr", "t"));
		// Result code 10001 on the achievements request 9007 clears the signed-in account set just
		// above.
		a.onActivityResult(9007, 10001, null);
		assertNull(GoogleSignIn.getLastSignedInAccount(a));
		// the index is a position in AchievementsTarget
		try {
			// values().length is one past the last position, so the lookup throws and
			// unlockAchievement does not return.
			sdk.unlockAchievement(a, AchievementsTarget.values().length);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void adbrixSessionEventCohortAndPoint() {
		// The exact list compared below also shows that start() itself logs nothing under
		// IgawAdbrix.
		start();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		// Each call gives one IgawAdbrix call: a new session gives firstTimeExperience, an event
		// gives retention, and cohort 2 gives COHORT_2. KRAllSdk's point call takes the ordinal of
		// an AdbrixPoint.
		sdk.trackAdbrixNewSession("ns");
		sdk.trackAdbrixEvent("ev");
		sdk.trackAdbrixCohort(2, "c2");
		KRAllSdk.getInstance().trackAdbrixPoint(AdbrixPoint.event_level_10.ordinal());
		assertEquals(Arrays.asList("firstTimeExperience ns", "retention ev", "setCustomCohort COHORT_2 c2",
				"retention level_10"), logs("IgawAdbrix"));
	}

	@Test
	public void adbrixCohortRanges() {
		KRFuncSdk k = KRFuncSdk.getInstance();
		// Types 0 to 4 are tried: 1, 2 and 3 map to COHORT_1 to COHORT_3, while 0 and 4 log
		// nothing and raise no error.
		for (int type = 0; type <= 4; type++) {
			k.trackAdbrixCohort(type, "v" + type);
		}
		assertEquals(Arrays.asList("setCustomCohort COHORT_1 v1", "setCustomCohort COHORT_2 v2",
				"setCustomCohort COHORT_3 v3"), logs("IgawAdbrix"));
	}

	@Test
	public void adbrixPointLookupRules() {
		KRFuncSdk k = KRFuncSdk.getInstance();
		List<String> expected = new ArrayList<String>();
		// cohort index 0, 1, 2 (levels, visits, total pay) selects COHORT_1, 2, 3
		for (AdbrixPoint p : AdbrixPoint.values()) {
			if (p.getType() == AdbrixTrackType.COHORT) {
				k.trackAdbrixPoint(p.ordinal());
				expected.add("setCustomCohort COHORT_" + (p.getIndex() + 1) + " " + p.getTrackCode());
			}
		}
		assertEquals(expected, logs("IgawAdbrix"));
		assertTrue(expected.contains("setCustomCohort COHORT_1 level_02"));
		assertTrue(expected.contains("setCustomCohort COHORT_2 visit_999"));
		assertTrue(expected.contains("setCustomCohort COHORT_3 totalpay_100000000"));
		// the type, not the code or the index, picks the call
		k.trackAdbrixPoint(AdbrixPoint.login_complete.ordinal());
		k.trackAdbrixPoint(AdbrixPoint.event_login_complete.ordinal());
		List<String> all = logs("IgawAdbrix");
		assertEquals(Arrays.asList("firstTimeExperience login_complete", "retention login_complete"),
				all.subList(all.size() - 2, all.size()));
		// -1 and values().length lie just outside the enum array, and both throw
		// ArrayIndexOutOfBoundsException out of trackAdbrixPoint.
		for (int bad : new int[] {-1, AdbrixPoint.values().length}) {
			try {
				k.trackAdbrixPoint(bad);
				fail();
			} catch (ArrayIndexOutOfBoundsException expectedOut) {
			}
		}
	}

	@Test
	public void afterRoleLoginCafeNoticeArticleAndScreenshot() throws IOException {
		appGame a = start();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		// Given the role and account ids, the call initialises the cafe SDK, syncs the role as
		// game user id and opens the cafe home. It also sets the role as the tracking user id and
		// asks LiveOps for popups, which here return nothing.
		sdk.showAdbrixNoti(a, "role7", "acc9");
		assertTrue(logs("Glink").containsAll(Arrays.asList("init clientId=NAVER_CAFE_CLIENT_ID cafeId=10000000",
				"syncGameUserId role7", "startHome")));
		assertEquals(Collections.singletonList("setUserId role7"), logs("IgawCommon"));
		assertTrue(logs("IgawLiveOps").containsAll(Arrays.asList("initialize", "requestPopupResource: no server, nothing received")));
		sdk.showNaverCafebbs(a);
		sdk.showToturialArticle(a, 12);
		// A real PNG is written first, copied from a bundled asset, because the SDK copies the
		// file it is given.
		File shot = new File(a.getCacheDir(), "shot.png");
		try (InputStream in = a.getAssets().open("fun_game_share.png")) {
			Files.copy(in, shot.toPath());
		}
		// The copy goes into filesDir as screenshot<digits>.png, and the cafe's image-writing
		// screen gets that copy's file URI, not the path passed in.
		sdk.setScreenImgPath(a, shot.getPath());
		File[] copies = a.getFilesDir().listFiles((dir, name) -> name.matches("screenshot\\d+\\.png"));
		assertEquals(1, copies.length);
		byte[] head = Arrays.copyOf(Files.readAllBytes(copies[0].toPath()), 4);
		// 0x89 followed by "PNG" is the PNG signature, showing that the copy kept the image bytes.
		assertTrue(Arrays.equals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head));
		List<String> glink = logs("Glink");
		assertEquals(Arrays.asList("startHome", "startArticle 12", "startImageWrite " + copies[0].toURI()),
				glink.subList(glink.size() - 3, glink.size()));
	}

	/** The latest permission request of a, answered as the system's prompt would (no arrays: dismissed). */
	private static String[] answer(Activity a, String[] perms, int... results) {
		// Robolectric records a permission request as an activity started for result with
		// ACTION_REQUEST_PERMISSIONS. A result for that same intent reaches
		// onRequestPermissionsResult, and null data gives the empty arrays of a dismissed prompt.
		ShadowActivity.IntentForResult req = nextForResult(a);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, req.intent.getAction());
		String[] asked = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, perms == null ? null : new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
		// Returns the names that were asked for, so callers can check what a repeated request
		// carried; the results are matched to perms by position.
		return asked;
	}

	/** Started with no permission request waiting, as after the player answered the app's own. */
	private static appGame startAnswered() {
		appGame a = start();
		// The activity may ask for permissions on start, and a dismissed answer clears that
		// request so that later reads see only the SDK's own.
		if (shadowOf(a).peekNextStartedActivityForResult() != null) {
			answer(a, null);
		}
		assertNull(nextForResult(a));
		return a;
	}

	private static final int DENIED = PackageManager.PERMISSION_DENIED;
	private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

	@Test
	public void couponPushAndPermissions() {
		appGame a = startAnswered();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		sdk.showCouponPanel(a);
		AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(coupon.isShowing());
		// With no coupon server, submitting ends in the "Invalid coupon" result logged by
		// KRAllSdk.
		coupon.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertTrue(logs("KRAllSdk").contains("use coupon result: Invalid coupon (no coupon server)"));

		// Turning push off reaches LiveOps as enableService false, and the status read back
		// follows it.
		sdk.openPush(a, false);
		assertEquals("enableService false", logs("IgawLiveOps").get(logs("IgawLiveOps").size() - 1));
		assertFalse(sdk.getPushServiceStatus(a));

		String[] perms = {STORAGE, Manifest.permission.CAMERA};
		// False while neither permission is granted and true once both are.
		assertFalse(sdk.hasPermissions(a, perms));
		shadowOf(a.getApplication()).grantPermissions(perms);
		assertTrue(sdk.hasPermissions(a, perms));
		// Both are denied again so that the prompt's answer alone decides what follows.
		shadowOf(a.getApplication()).denyPermissions(perms);
		sdk.requestPermissions(a, 5001, perms);
		// storage denied: asked again alone (no dialogs in this app) ...
		assertEquals(Arrays.asList(perms), Arrays.asList(answer(a, perms, DENIED, GRANTED)));
		assertEquals(5002, shadowOf(a).getLastRequestedPermission().requestCode);
		// ... and denied for good: the game ends
		assertEquals(Integer.valueOf(0), Engine.exitStatusOf(() -> answer(a, new String[] {STORAGE}, DENIED)));
	}

	@Test
	public void permissionResultRules() {
		appGame a = startAnswered();
		FunKRPackSdk sdk = FunKRPackSdk.getInstance();
		String[] storage = {STORAGE};
		String[] both = {STORAGE, Manifest.permission.CAMERA};
		// 5001 with storage granted: not asked again
		sdk.requestPermissions(a, 5001, both);
		answer(a, both, GRANTED, DENIED);
		assertNull(nextForResult(a));
		// 5002 denied, not for good: asked again; then granted: no exit, nothing asked
		sdk.requestPermissions(a, 5002, storage);
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		answer(a, storage, DENIED);
		assertEquals(Arrays.asList(storage), Arrays.asList(answer(a, storage, GRANTED)));
		assertNull(nextForResult(a));
		// Cleared so that the later denials count as final.
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);

		// dialogs on (KRFuncSdk.init): the explanation dialog comes first, its button acts
		KRFuncSdk.getInstance().init(a, false, "AD_KR_GP");
		// Set after init and reset in finally so that only this block shows the permission dialog.
		ReflectionHelpers.setStaticField(KRFuncSdk.class, "PERMISSION_DIALOG", true);
		try {
			sdk.requestPermissions(a, 5001, storage);
			// A denial now shows the PermissionDialog first, with one row per denied permission
			// and no new request until its confirm button is pressed.
			answer(a, storage, DENIED);
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof PermissionDialog && d.isShowing());
			ListView rows = d.findViewById(R.id.kr_permisson_area);
			assertEquals(1, rows.getAdapter().getCount());
			assertEquals("사진, 미디어, 파일 액세스", ((String[]) rows.getAdapter().getItem(0))[1]);
			assertNull(nextForResult(a));
			// Confirm closes the dialog and asks again. A second denial shows the same dialog, and
			// its confirm then exits with status 0.
			d.findViewById(R.id.kr_permissions_confirm).performClick();
			assertFalse(d.isShowing());
			answer(a, storage, DENIED);
			assertTrue(d.isShowing());
			assertEquals(Integer.valueOf(0), Engine.exitStatusOf(() -> d.findViewById(R.id.kr_permissions_confirm).performClick()));
		} finally {
			ReflectionHelpers.setStaticField(KRFuncSdk.class, "PERMISSION_DIALOG", false);
		}
	}

	@Test
	public void krFuncSdkChooseLoginCsHelpAndHttpPost() throws Exception {
		appGame a = start();
		KRFuncSdk k = KRFuncSdk.getInstance();
		// The caller's request code, 77 here, is used as is for the ChooseLoginActivity start.
		k.showLoginPanel(a, 77);
		ShadowActivity.IntentForResult started = nextForResult(a);
		assertEquals(77, started.requestCode);
		assertEquals(ChooseLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// The activity is built from the started intent so that it receives the same extras the
		// SDK put in.
		ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class, started.intent).setup().get();
		int mark = Engine.mark();
		choose.findViewById(R.id.kr_guest_login_button).performClick();
		shadowOf(a.getMainLooper()).idle();
		// A guest login sends an engine login with three empty arguments and finishes the chooser.
		assertEquals(Collections.singletonList("nativeDo3rdLogin(, , )"), Engine.since(mark));
		assertTrue(choose.isFinishing());

		// The FAQ is opened with email required and the given map passed as its custom metadata.
		k.openCsHelp(a, Collections.<String, Object>singletonMap("roleId", "r1"));
		assertEquals(Collections.singletonList("showFAQs requireEmail=true customMetadata={roleId=r1}"), logs("Support"));

		final List<String> got = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Records the method, content type and body of each request, and answers "ok\nfine" with
		// status 500 for /bad and 200 otherwise.
		server.createContext("/", ex -> {
			got.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			byte[] body = "ok\nfine".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/bad") ? 500 : 200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// HttpUtil.post joins the response lines without separators, so "ok\nfine" comes back
			// as "okfine".
			assertEquals("okfine", HttpUtil.post(base + "/x", "{\"a\":1}"));
			// A body of two spaces arrives as an empty body, as the second recorded entry shows.
			assertEquals("okfine", HttpUtil.post(base + "/x", "  "));
			try {
				// A 500 status surfaces as an IOException rather than a returned string.
				HttpUtil.post(base + "/bad", "d");
				fail();
			} catch (IOException expected) {
			}
			// Every post carries text/html;charset=UTF-8, even for JSON.
			assertEquals(Arrays.asList("POST text/html;charset=UTF-8 {\"a\":1}", "POST text/html;charset=UTF-8 ", "POST text/html;charset=UTF-8 d"), got);
		} finally {
			// Stops the server at once, with no delay for open exchanges.
			server.stop(0);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// With a non-empty buffer, read gives at least one byte or -1, so stopping at n ≤ 0 ends
		// at the end of the body.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
