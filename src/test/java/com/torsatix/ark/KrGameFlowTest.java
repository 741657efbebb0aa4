/*
 * Drives the KR build end to end on Robolectric: each test starts the game, makes the engine's
 * OpenXUI calls (0 login, 1 logout, 3 pay, 9 share, 10 rate, 11 track, 202 exit), answers the
 * activities the app starts through onActivityResult, and checks what reached the engine, the log
 * and a local HTTP server. Engine.mark and Engine.since bracket each step so only its own engine
 * calls are compared. Tests that need the network call serve first and stop the server in finally;
 * the server thread collects requests in posts, and awaitPost reads them back.
 */
package com.torsatix.ark;

import static com.torsatix.ark.Game.openXUI;
import static com.torsatix.ark.Game.start;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.sun.net.httpserver.HttpServer;
import com.zalvivik.krgames.sdk.KRFuncSdk;
import com.zalvivik.krgames.sdk.utils.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The KR build's login, logout, pay, share, rate, track and exit flows, driven as the engine
 * drives them: GL2JNILib.OpenXUI on the started appGame, through SdkHelper, FunKRPackSdk,
 * KRAllSdkImpl and KRAllSdk down to KRFuncSdk and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class KrGameFlowTest {
	/**
	 * Holds every field the pay flow reads; roleId and roleLevel are numbers, and the bad-JSON
	 * test swaps roleId for a string to make the JSON invalid.
	 */
	private static final String PAY_JSON = "{\"productId\":\"gem_60\",\"price\":4.99,\"productName\":\"60 gems\","
			+ "\"productDesc\":\"gems\",\"orderNo\":\"ord-1\",\"accountId\":\"acc-1\",\"roleId\":77,\"serverId\":\"s1\","
			+ "\"roleLevel\":3,\"serverName\":\"one\",\"roleName\":\"kim\"}";

	/**
	 * Filled by the server thread with "METHOD path body" lines and drained by awaitPost; JUnit
	 * makes a new instance per test, so each test starts with an empty queue.
	 */
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();

	/**
	 * Hands the activity the result for the request it started, matched by request code, then runs
	 * what that result posted to the main looper, so engine calls and panel changes can be checked
	 * straight after.
	 */
	private static void result(appGame a, IntentForResult started, int resultCode, Intent data) {
		a.onActivityResult(started.requestCode, resultCode, data);
		shadowOf(a.getMainLooper()).idle();
	}

	/**
	 * The guest button exists only while the login panel is attached, so its presence stands for
	 * the panel being shown.
	 */
	private static boolean panelShown(appGame a) {
		return a.findViewById(R.id.kr_guest_login_button) != null;
	}

	/**
	 * Detaches the panel, the guest button's parent, so a later panelShown is true only if the
	 * flow adds the panel again.
	 */
	private static void removePanel(appGame a) {
		View panel = (View) a.findViewById(R.id.kr_guest_login_button).getParent();
		((ViewGroup) panel.getParent()).removeView(panel);
	}

	/** Serves 127.0.0.1:18080, answering the statuses in turn (the last one from then on). */
	private HttpServer serve(final int... statuses) throws Exception {
		// The port is fixed, so each test stops its server in finally to let the next test bind it
		// again.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		final AtomicInteger count = new AtomicInteger();
		server.createContext("/", exchange -> {
			// The \A delimiter makes next() return the whole body as one token; an empty body has
			// no token, hence the hasNext check.
			Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + (body.hasNext() ? body.next() : ""));
			// Picks the status by request count, held at the last entry: serve(500, 200) answers
			// 500, then 200 for every later request. The -1 means no response body.
			exchange.sendResponseHeaders(statuses[Math.min(count.getAndIncrement(), statuses.length - 1)], -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** The next request to the path, or null after 15 s. */
	private String awaitPost(String path) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// Each poll waits only for the time left of the 15 s; posts to other paths are taken and
		// dropped, and a poll that times out returns null and ends the loop.
		for (String post; (post = posts.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
			if (post.startsWith("POST " + path + " ")) {
				return post;
			}
		}
		return null;
	}

	/**
	 * The single engine call that a successful login produces, in the text form Engine.since
	 * returns.
	 */
	private static List<String> login(String name, String uid, String token) {
		return Collections.singletonList("nativeDo3rdLogin(" + name + ", " + uid + ", " + token + ")");
	}

	// No cached login type → panel; Google → engine login, version log; next start logs in again.
	@Test
	public void loginThroughPanelWithGoogleThenAutoLoginOnNextStart() throws Exception {
		// With one status given, every request gets 200.
		HttpServer server = serve(200);
		try {
			appGame a = start();
			int mark = Engine.mark();
			openXUI(0, null);
			assertTrue(panelShown(a));

			a.findViewById(R.id.kr_googleplay_login_button).performClick();
			IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
			// The engine receives the account email with "::1" appended, 1 being the Google login
			// type.
			result(a, signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "g-42")
					.putExtra(GoogleSignInAccount.EXTRA_EMAIL, "kim@example.com").putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "gtok"));
			assertEquals(login("kim@example.com::1", "g-42", "gtok"), Engine.since(mark));
			assertFalse(panelShown(a));
			// The version log goes out as an HTTP request, so the test waits up to 15 s for it.
			String post = awaitPost("/game/log/version");
			assertNotNull(post);
			assertTrue(post, post.contains("\"sdkUid\":\"g-42\""));

			// A second start resets the SDK's init flag but keeps the cached login type, so
			// OpenXUI(0) logs in again without the panel.
			appGame b = start();
			mark = Engine.mark();
			openXUI(0, null);
			assertEquals(login("kim@example.com::1", "g-42", "gtok"), Engine.since(mark));
			assertFalse(panelShown(b));
		} finally {
			server.stop(0);
		}
	}

	// The login panel's other buttons: Google or Facebook cancel reopens login, Facebook success, guest.
	@Test
	public void loginPanelFacebookCancelSuccessAndGuest() {
		appGame a = start();
		// Logs out first, so the next OpenXUI(0) brings up the panel whose buttons are clicked
		// below.
		openXUI(1, null);
		openXUI(0, null);
		a.findViewById(R.id.kr_googleplay_login_button).performClick();
		IntentForResult google = shadowOf(a).getNextStartedActivityForResult();
		// Removing the panel before the cancel result shows that the cancel itself puts the panel
		// back.
		removePanel(a);
		int mark = Engine.mark();
		result(a, google, Activity.RESULT_CANCELED, null);
		assertTrue(panelShown(a));
		// A cancel sends nothing to the engine.
		assertEquals(Collections.emptyList(), Engine.since(mark));

		a.findViewById(R.id.kr_facebook_login_button).performClick();
		IntentForResult fb = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginManager.REQUEST_CODE, fb.requestCode);
		removePanel(a);
		result(a, fb, Activity.RESULT_CANCELED, null);
		assertTrue(panelShown(a));
		assertEquals(Collections.emptyList(), Engine.since(mark));

		a.findViewById(R.id.kr_facebook_login_button).performClick();
		fb = shadowOf(a).getNextStartedActivityForResult();
		result(a, fb, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "ftok").putExtra(LoginManager.EXTRA_USER_ID, "f-7"));
		// With no email, the Facebook user id serves as the name, with "::2" appended.
		assertEquals(login("f-7::2", "f-7", "ftok"), Engine.since(mark));
		assertFalse(panelShown(a));

		openXUI(1, null);
		openXUI(0, null);
		mark = Engine.mark();
		a.findViewById(R.id.kr_guest_login_button).performClick();
		// A guest click is not routed through result(), so the posted engine call is run here
		// before the check.
		shadowOf(a.getMainLooper()).idle();
		// Guest login sends an empty name, uid and token.
		assertEquals(login("", "", ""), Engine.since(mark));
		assertFalse(panelShown(a));
	}

	// Rule: OpenXUI(0) logs in by the type CacheUtils keeps (1 Google, 2 Facebook, 4 guest), else the panel.
	@Test
	public void autoLoginFollowsCachedLoginType() {
		appGame a = start();
		openXUI(1, null);
		int mark = Engine.mark();
		CacheUtils.setLoginType(a, 4);
		openXUI(0, null);
		assertEquals(login("", "", ""), Engine.since(mark));

		// The type-2 login takes its user id and token from the current Facebook token set here.
		AccessToken.setCurrentAccessToken(new AccessToken("ftok", "f-8"));
		CacheUtils.setLoginType(a, 2);
		mark = Engine.mark();
		openXUI(0, null);
		assertEquals(login("f-8::2", "f-8", "ftok"), Engine.since(mark));
		assertFalse(panelShown(a));

		// Types 1 and 3 both bring up the panel with no engine call; the panel is removed each
		// round so the next check sees only a fresh one.
		for (int type : new int[] {1, 3}) {
			CacheUtils.setLoginType(a, type);
			mark = Engine.mark();
			openXUI(0, null);
			assertTrue("type " + type, panelShown(a));
			assertEquals(Collections.emptyList(), Engine.since(mark));
			removePanel(a);
		}
	}

	@Test
	public void logoutSignsOutAndNotifiesEngine() {
		appGame a = start();
		// Signs in to Google and Facebook first, so the nulls below show that logout cleared both.
		GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, "g-1"));
		AccessToken.setCurrentAccessToken(new AccessToken("ftok", "f-1"));
		int mark = Engine.mark();
		openXUI(1, null);
		assertEquals(Collections.singletonList("nativeNotifyMessage(1, 0, 0, 0)"), Engine.since(mark));
		assertNull(GoogleSignIn.getLastSignedInAccount(a));
		assertNull(AccessToken.getCurrentAccessToken());
	}

	// Billing flow for the JSON's product; a purchase is consumed and its receipt POSTed, retried after an error.
	@Test
	public void payConsumesPurchaseAndPostsReceiptWithRetry() throws Exception {
		// The first receipt POST gets 500 and the retry gets 200.
		HttpServer server = serve(500, 200);
		try {
			appGame a = start();
			openXUI(3, PAY_JSON);
			IntentForResult buy = shadowOf(a).getNextStartedActivityForResult();
			// The product id and order number from the JSON reach billing as the product id and
			// the developer payload.
			assertEquals(KRFuncSdk.GOOGLE_GAME_BILLING, buy.requestCode);
			assertEquals("gem_60", buy.intent.getStringExtra(BillingProcessor.EXTRA_PRODUCT_ID));
			assertEquals("ord-1", buy.intent.getStringExtra(BillingProcessor.EXTRA_DEVELOPER_PAYLOAD));

			// Cleared so the consume check sees only log lines from this purchase.
			ShadowLog.clear();
			result(a, buy, Activity.RESULT_OK, new Intent().putExtra(BillingProcessor.RESPONSE_CODE, 0)
					.putExtra(BillingProcessor.INAPP_PURCHASE_DATA, "{\"productId\":\"gem_60\",\"orderId\":\"GPA.1\"}")
					.putExtra(BillingProcessor.INAPP_DATA_SIGNATURE, "sig-1"));
			assertTrue(ShadowLog.getLogsForTag("BillingProcessor").toString().contains("consumePurchase: gem_60 true"));
			String first = awaitPost("/game/pay/oversea_tc/notify");
			assertNotNull(first);
			assertTrue(first, first.contains("sig-1") && first.contains("GPA.1"));
			// The second POST matches the first, so after the 500 the same receipt was sent again.
			assertEquals(first, awaitPost("/game/pay/oversea_tc/notify"));
		} finally {
			server.stop(0);
		}
	}

	// Pay rules: bad or incomplete JSON starts nothing; an unpaid answer consumes and posts nothing.
	@Test
	public void payBadJsonAndUnpaidAnswer() throws Exception {
		HttpServer server = serve(200);
		try {
			appGame a = start();
			// Drains activities started during start-up, so a null below means the pay call
			// started nothing.
			while (shadowOf(a).getNextStartedActivityForResult() != null) {
			}
			// Malformed JSON, then valid JSON whose roleId is text instead of a number.
			for (String bad : new String[] {"{bad", PAY_JSON.replace("\"roleId\":77", "\"roleId\":\"x\"")}) {
				openXUI(3, bad);
				assertNull(bad, shadowOf(a).getNextStartedActivityForResult());
			}
			openXUI(3, PAY_JSON);
			IntentForResult buy = shadowOf(a).getNextStartedActivityForResult();
			ShadowLog.clear();
			result(a, buy, Activity.RESULT_CANCELED, null);
			// A post that must not happen cannot be awaited, so a fixed wait comes first; then
			// neither a pay request nor a consume may appear.
			Thread.sleep(500);
			assertFalse(posts.toString().contains("/game/pay/"));
			assertFalse(ShadowLog.getLogsForTag("BillingProcessor").toString().contains("consumePurchase"));
		} finally {
			server.stop(0);
		}
	}

	// Rule: the channel id given at init picks the billing branch (getLoginType): only AD_XKR_OS is onestore.
	@Test
	public void channelIdPicksBillingBranch() {
		appGame a = start();
		String[] channels = {"AD_XKR_OS", "AD_XKR_GP", "AD_KR_GP", "onestore", "other"};
		for (String channel : channels) {
			// Re-initialises with each channel id; the log line shows the branch, and every
			// channel still starts the Google billing request.
			KRFuncSdk.getInstance().initNoPermissionDialog(a, false, channel);
			ShadowLog.clear();
			openXUI(3, PAY_JSON);
			assertEquals(channel, "AD_XKR_OS".equals(channel),
					ShadowLog.getLogsForTag("KRFuncSdk").toString().contains("start onestore pay"));
			// Reading the started request also removes it, so the next round checks only its own
			// request.
			assertEquals(KRFuncSdk.GOOGLE_GAME_BILLING, shadowOf(a).getNextStartedActivityForResult().requestCode);
		}
	}

	@Test
	public void shareToFacebookNotifiesEngineOnSuccess() {
		appGame a = start();
		int mark = Engine.mark();
		openXUI(9, "come and play");
		IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ShareDialog.ACTION_SHARE, share.intent.getAction());
		// The share request carries exactly one photo.
		assertEquals(1, share.intent.getIntExtra(ShareDialog.EXTRA_PHOTO_COUNT, 0));
		result(a, share, Activity.RESULT_OK, null);
		// A successful share is reported to the engine as message 12.
		assertEquals(Collections.singletonList("nativeNotifyMessage(12, 0, 0, 0)"), Engine.since(mark));
	}

	@Test
	public void rateOpensStorePageAndNotifiesEngineOnReturn() {
		appGame a = start();
		int mark = Engine.mark();
		openXUI(10, null);
		IntentForResult store = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), store.intent.getDataString());
		assertEquals("com.android.vending", store.intent.getPackage());
		// Nothing is reported while the store page is open; message 13 comes on return, here even
		// after a cancel.
		assertEquals(Collections.emptyList(), Engine.since(mark));
		result(a, store, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.singletonList("nativeNotifyMessage(13, 0, 0, 0)"), Engine.since(mark));
	}

	@Test
	public void trackSendsAppsFlyerEventWithDataMap() {
		appGame a = start();
		ShadowLog.clear();
		openXUI(11, "{\"eventName\":\"level_up\",\"data\":{\"level\":12}}");
		// The event's data object reaches the tracker as a map, logged as {level=12}.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").toString().contains("trackEvent level_up {level=12}"));
	}

	// Exit, KR part: cancel stays; confirm notifies the engine and ends the process.
	@Test
	public void exitDialogCancelStaysConfirmExits() {
		appGame a = start();
		int mark = Engine.mark();
		// Code 202 opens the exit dialog.
		openXUI(202, null);
		Dialog cancelled = ShadowDialog.getLatestDialog();
		assertTrue(cancelled.isShowing());
		cancelled.findViewById(R.id.kr_exit_game_cancel_btn).performClick();
		// The dismissal runs on the main looper, so it is idled before the check.
		shadowOf(a.getMainLooper()).idle();
		assertFalse(cancelled.isShowing());
		assertEquals(Collections.emptyList(), Engine.since(mark));

		openXUI(202, null);
		final Dialog confirmed = ShadowDialog.getLatestDialog();
		// exitStatusOf turns System.exit into a caught Exit, so the test keeps running and reads
		// the status.
		Integer status = Engine.exitStatusOf(() -> confirmed.findViewById(R.id.kr_exit_game_confirm_btn).performClick());
		assertEquals(Integer.valueOf(0), status);
		// The mark still dates from before the cancel, so this shows the cancel sent nothing and
		// the confirm sent message 1.
		assertEquals(Arrays.asList("nativeNotifyMessage(1, 0, 0, 0)"), Engine.since(mark));
	}
}
