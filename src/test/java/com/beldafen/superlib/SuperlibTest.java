/*
 * Tests the pack SDK facades under Robolectric. Rec records every listener callback as a string,
 * so a whole sequence of results is checked with one assertEquals; webView and textShown read the
 * activity's window back. The KR facade's tests cover init failure, the web panel's close event
 * and splash timing. The demo channel is driven directly through its dialogs and toasts, followed
 * by FunPackSdk's group link, notice page, web page and splash. The other three facades are shown
 * refusing the channel from channel_info and logging a warning for each later call. The facades
 * are singletons shared by all tests, so the KR facade's channelSdk is cleared by reflection
 * before its init is checked.
 */
package com.beldafen.superlib;

import static com.torsatix.ark.Game.find;
import static com.torsatix.ark.Game.idle;
import static com.torsatix.ark.Game.start;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.InitResult;
import com.beldafen.superlib.common.LoginResult;
import com.beldafen.superlib.common.OrderData;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.component.ComponentFactory;
import com.beldafen.superlib.demo.DemoImpl;
import com.beldafen.superlib.demo.DemoStatistic;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.listener.ISplashCallback;
import com.beldafen.superlib.utils.DataUtils;
import com.beldafen.superlib.widget.NativePanelClickEvent;
import com.torsatix.ark.appGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * superlib's facades: the KR SDK's init failure, web panel callback and splash; the demo channel;
 * the other facades in this KR packaging.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperlibTest {

	/** An activity whose package has no channel_info or channel_config.properties asset. */
	public static class NoAssets extends AppCompatActivity {
		@Override
		public AssetManager getAssets() {
			// The framework's assets replace the app's, so any lookup of the package's own asset
			// files misses.
			return Resources.getSystem().getAssets();
		}
	}

	/** Records each listener call as "CODE detail". */
	static class Rec implements IPackSdkListener {
		/**
		 * Calls are kept in order, so comparing the list's toString checks both which callbacks
		 * came and their order.
		 */
		final List<String> calls = new ArrayList<String>();

		public void onInitResult(PackSdkCode code, String message, InitResult r) {
			// With no result only the code is recorded, for example "INIT_FAILURE". With a result
			// the channel is appended, for example "INIT_SUCCESS demo".
			calls.add(code + (r == null ? "" : " " + r.getChannel()));
		}

		public void onLoginResult(PackSdkCode code, String message, LoginResult r) {
			calls.add(code + (r == null ? "" : " " + r.getUid()));
		}

		public void onSwitchAccountResult(PackSdkCode code, String message, LoginResult r) {
			calls.add(code.toString());
		}

		public void onLogoutResult(PackSdkCode code, String message) {
			calls.add(code.toString());
		}

		public void onExitResult(PackSdkCode code, String message) {
			calls.add(code.toString());
		}

		public void onPayResult(PackSdkCode code, String message, OrderData o) {
			// For example, "PAY_SUCCESS o1 p1 600" for order o1, product p1 and price 600.
			calls.add(code + (o == null ? "" : " " + o.getCpOrderNo() + " " + o.getProductId() + " " + o.getPrice()));
		}

		public void onEventListener(String eventName, String eventData) {
			calls.add(eventName);
		}
	}

	/** Records the clock at the splash callback's start and end, and the ends' count. */
	static class Splash implements ISplashCallback {
		/**
		 * This is set when the callback is built, just before showSplash, so end minus shown
		 * measures from the splash request.
		 */
		final long shown = SystemClock.uptimeMillis();
		long start, end;
		int ended;

		public void onAnimationStart(Animation animation) {
			start = SystemClock.uptimeMillis();
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			end = SystemClock.uptimeMillis();
			// Counting the ends lets a test require exactly one end and not merely some end.
			ended++;
		}
	}

	/** The panel's web view showing url, or null. */
	private static WebView webView(Activity a, String url) {
		// The whole decor view is searched. A hidden web view, or one last loaded with another
		// URL, is skipped, so null means no shown web view holds that page.
		for (WebView w : find(a.getWindow().getDecorView(), WebView.class)) {
			if (w.isShown() && url.equals(shadowOf(w).getLastLoadedUrl())) {
				return w;
			}
		}
		return null;
	}

	private static boolean textShown(Activity a, String text) {
		for (TextView t : find(a.getWindow().getDecorView(), TextView.class)) {
			// contentEquals compares against any CharSequence, so styled text matches by its
			// characters.
			if (t.isShown() && text.contentEquals(t.getText())) {
				return true;
			}
		}
		return false;
	}

	// Without channel_info the factory falls back to DemoImpl, which is no KR channel, so
	// init reports INIT_FAILURE; the app's own init then answers its channel and config.
	@Test
	public void krInitFailsWithoutKrChannel() {
		Rec rec = new Rec();
		// The singleton's channel is cleared so that one loaded by an earlier test cannot make
		// this init succeed.
		ReflectionHelpers.setField(FunKRPackSdk.getInstance(), "channelSdk", null);
		// The activity is only built, not created, so init sees NoAssets' empty asset manager.
		FunKRPackSdk.getInstance().init(Robolectric.buildActivity(NoAssets.class).get(), rec);
		assertEquals("[INIT_FAILURE]", rec.calls.toString());
		assertTrue(ComponentFactory.getInstance().initComponent() instanceof DemoImpl);
		// with no channel found, the game's extension listener is dropped
		FunKRPackSdk.getInstance().setExtensionListener(null);

		start();
		assertEquals("AD_KR_GP", FunKRPackSdk.getInstance().getChannelName());
		assertEquals("KR_GP_001", FunKRPackSdk.getInstance().getChannelConfig().getParam("childChannel"));
	}

	// The web panel's close reaches the callback; the splash ends after its 3 s fade.
	@Test
	public void webPanelCallbackAndSplash() {
		appGame a = start();
		final List<String> events = new ArrayList<String>();
		// Each panel event string the callback receives is collected, so the close button's event
		// can be checked exactly.
		FunKRPackSdk.getInstance().toUrlWithCallback(a, "https://example.org/cb", new NativePanelClickEvent() {
			public void onPanelClick(String event) {
				events.add(event);
			}
		});
		WebView w = webView(a, "https://example.org/cb");
		// The first Button under the web view's parent is taken as the panel's close button.
		find((View) w.getParent(), Button.class).get(0).performClick();
		assertEquals("[close]", events.toString());
		// After the close, no shown web view holds the page any more.
		assertNull(webView(a, "https://example.org/cb"));

		Splash splash = new Splash();
		FunKRPackSdk.getInstance().showSplash(a, splash);
		idle(5);
		assertEquals(1, splash.ended);
		// Because shown is read before showSplash, a gap of at least 3000 means the end came no
		// sooner than 3 s after the request.
		assertTrue(splash.end - splash.shown >= 3000);
	}

	// The demo channel driven directly, and FunPackSdk's own screens.
	@Test
	public void demoChannel() {
		final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// Names recorded in an earlier run are read back and count toward the check.
		DataUtils.setData(act, "ExecuteMethod", "[\"onRestart\",\"onKeyUp\"]");
		Rec rec = new Rec();
		// The channel is the one given, with or without properties.
		ChannelConfig config = new ChannelConfig(null);
		config.setChannel("demo");
		DemoImpl demo = new DemoImpl();
		demo.init(act, config, rec);
		demo.login(act);
		// Confirming the login dialog is what produces LOGIN_SUCCESS with the uid demo_uid.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		PayParams pp = new PayParams();
		pp.setCpOrderNo("o1");
		pp.setProductId("p1");
		// The price is shown in the pay dialog's message and returned in the PAY_SUCCESS order.
		pp.setPrice(600);
		pp.setProductName("gem");
		demo.pay(act, pp);
		AlertDialog payDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("gem (600分)", shadowOf(payDialog).getMessage().toString());
		payDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// One string checks the order of init, login and pay together with their details.
		assertEquals("[INIT_SUCCESS demo, LOGIN_SUCCESS demo_uid, PAY_SUCCESS o1 p1 600]", rec.calls.toString());
		demo.logout(act);
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		demo.exit(act);
		assertEquals("退出游戏", ShadowToast.getTextOfLatestToast());
		demo.onStart();
		demo.onResume();
		demo.onPause();
		demo.onStop();
		demo.enterGameDataSubmit(act, new GameRoleInfo());
		demo.createNewRoleDataSubmit(act, new GameRoleInfo());
		// The expected set holds only methods not called in this run. The lifecycle calls, role
		// submits, login, pay, logout and exit made here are absent, and so are onRestart and
		// onKeyUp read back from storage.
		assertEquals(new HashSet<String>(Arrays.asList("onNewIntent", "onDestroy", "onActivityResult", "onBackPressed",
				"onConfigurationChanged", "intoUserCenter", "roleLevelUpDataSubmit")), DemoStatistic.checkExecute());

		FunPackSdk sdk = FunPackSdk.getInstance();
		// A new Rec keeps this init's callbacks out of the list checked above.
		sdk.init(act, new Rec());
		sdk.joinQQGroup(act, "https://example.org/group");
		// The group link is started as an activity whose data is the given URI.
		assertEquals(Uri.parse("https://example.org/group"), shadowOf(act).getNextStartedActivity().getData());
		sdk.showNotice(act);
		sdk.toUrl(act, "https://example.org/page");
		// The notice page, whose URL comes from a string resource, and the given page must both be
		// shown at the same time.
		assertTrue(webView(act, act.getString(com.torsatix.ark.R.string.FUN_GAME_NOTICEURL)) != null && webView(act, "https://example.org/page") != null);
		// A one-element array lets the anonymous subclass store the result from inside
		// onAnimationStart.
		final boolean[] noticeAtStart = {false};
		Splash splash = new Splash() {
			@Override
			public void onAnimationStart(Animation animation) {
				super.onAnimationStart(animation);
				noticeAtStart[0] = textShown(act, "健康游戏公告");
			}
		};
		sdk.showSplash(act, splash);
		idle(10);
		// The notice must be showing when the fade starts. The start must come at least 3 s after
		// the request, and the end at least 3 s after the start.
		assertTrue(noticeAtStart[0] && splash.start - splash.shown >= 3000 && splash.end - splash.start >= 3000);
		// By the time the splash ends, the notice text is no longer shown.
		assertFalse(textShown(act, "健康游戏公告"));
	}

	// FunPackSdk, FunThPackSdk and FunSEAPackSdk load the KR channel class from
	// channel_info, which is none of their types: INIT_FAILURE, later calls dropped with a warning.
	@Test
	public void otherFacadesRejectKrChannel() {
		AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		Rec rec = new Rec();
		FunPackSdk.getInstance().init(act, rec);
		FunThPackSdk.getInstance().init(act, rec);
		FunSEAPackSdk.getInstance().init(act, rec);
		// Each facade reports its own failure once, in the order init was called.
		assertEquals("[INIT_FAILURE, INIT_FAILURE, INIT_FAILURE]", rec.calls.toString());

		// The log is cleared so that only warnings from the three calls below are counted.
		ShadowLog.clear();
		FunPackSdk.getInstance().login(act);
		FunThPackSdk.getInstance().login(act);
		FunSEAPackSdk.getInstance().pay(act, new PayParams());
		List<String> warnings = new ArrayList<String>();
		// All three facades log under the tag FunPackSdk. Only the login warning from FunPackSdk
		// names the method.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FunPackSdk")) {
			if (item.type == Log.WARN) {
				warnings.add(item.msg);
			}
		}
		assertEquals("[channelSdk instance is null --- >login, channelSdk instance is null, channelSdk instance is null]",
				warnings.toString());
		assertNull(shadowOf(act).getNextStartedActivity());
		// A call dropped with a warning adds no callback, so the count stays at the three init
		// failures.
		assertEquals(3, rec.calls.size());

		// An error the main thread leaves uncaught is logged, then handed to the earlier handler.
		Thread main = act.getMainLooper().getThread();
		final List<Throwable> seen = new ArrayList<Throwable>();
		try {
			// Each facade's init runs on its own after a fresh recording handler has been set, so
			// each one's forwarding is checked separately.
			for (Runnable init : new Runnable[] {() -> FunThPackSdk.getInstance().init(act, rec),
					() -> FunSEAPackSdk.getInstance().init(act, rec)}) {
				// The recording handler is set before init, so it is the earlier handler that init
				// finds on the thread.
				main.setUncaughtExceptionHandler((t, e) -> seen.add(e));
				init.run();
				RuntimeException error = new RuntimeException();
				// Calling the handler now on the thread must hand this exact error on to the
				// recording handler once.
				main.getUncaughtExceptionHandler().uncaughtException(main, error);
				assertEquals(Collections.singletonList(error), seen);
				seen.clear();
			}
		} finally {
			// The main thread's handler is cleared so it does not carry over into other tests.
			main.setUncaughtExceptionHandler(null);
		}
	}
}
