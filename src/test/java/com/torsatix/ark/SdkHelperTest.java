package com.torsatix.ark;

import static com.torsatix.ark.Game.find;
import static com.torsatix.ark.Game.openXUI;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's web page, role info, pay and tracking calls, from GL2JNILib.OpenXUI through
 * SdkHelper to what the KR SDK starts or sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
	private appGame a;

	@Before
	public void start() {
		a = Game.start();
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** The messages the given tag logged at the given level. */
	private static List<String> logs(String tag, int level) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == level) {
				out.add(item.msg);
			}
		}
		return out;
	}

	// The web panel shows the URL; its close control removes it.
	@Test
	public void webPageShowsUrlAndCloses() {
		openXUI(4, "https://example.org/");
		View decor = a.getWindow().getDecorView();
		List<WebView> webViews = find(decor, WebView.class);
		assertEquals(1, webViews.size());
		WebView webView = webViews.get(0);
		assertTrue(webView.isShown());
		assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());

		Button close = find((View) webView.getParent(), Button.class).get(0);
		close.performClick();
		assertTrue(find(decor, WebView.class).isEmpty());
	}

	// statType 1/2/3 are parsed (a missing field is logged), other types and bad JSON are
	// ignored silently.
	@Test
	public void roleInfoParsesOnlyKnownTypes() {
		String full = "\"roleId\":7,\"roleName\":\"r\",\"roleLevel\":3,\"serverName\":\"s\",\"serverId\":1,"
				+ "\"gender\":0,\"fightPower\":99,\"roleCreateTime\":1700000000";
		for (int type = 1; type <= 3; type++) {
			openXUI(6, "{\"statType\":" + type + "," + full + "}");
		}
		openXUI(6, "{\"statType\":4}");
		openXUI(6, "{not json");
		assertEquals(0, logs("SdkHelper.java", Log.ERROR).size());

		for (int type = 1; type <= 3; type++) {
			openXUI(6, "{\"statType\":" + type + "}");
		}
		assertEquals(3, logs("SdkHelper.java", Log.ERROR).size());
	}

	// Rule: pay JSON → PayParams (price truncated to hundredths, \\uXXXX names decoded) reaches
	// the billing flow and the purchase event; bad or blank input starts nothing.
	@Test
	public void payJsonReachesBilling() {
		String json = "{\"productId\":\"gem_1\",\"price\":0.29,\"productName\":\"\\\\u5b9d\\\\u77f3\\\\u5b9d\","
				+ "\"productDesc\":\"d\",\"orderNo\":\"ord-9\",\"accountId\":\"acc\",\"roleId\":\"42\","
				+ "\"serverId\":\"1\",\"roleLevel\":3,\"serverName\":\"s\",\"roleName\":\"r\"}";
		openXUI(3, json);
		Intent purchase = shadowOf(a).getNextStartedActivity();
		assertEquals("gem_1", purchase.getStringExtra(BillingProcessor.EXTRA_PRODUCT_ID));
		assertEquals("ord-9", purchase.getStringExtra(BillingProcessor.EXTRA_DEVELOPER_PAYLOAD));
		String event = logs("AppsFlyerLib", Log.INFO).get(logs("AppsFlyerLib", Log.INFO).size() - 1);
		assertTrue(event, event.startsWith("trackEvent af_purchase "));
		assertTrue(event, event.contains("af_revenue=0.28"));
		assertTrue(event, event.contains("af_content_type=宝石宝"));

		for (String bad : new String[]{"{bad", "   ", json.replace("\"42\"", "\"r42\""),
				json.replace("\"price\":0.29,", "")}) {
			openXUI(3, bad);
			assertNull(bad, shadowOf(a).getNextStartedActivity());
		}
	}

	// Rule: trackAppsFlyer sends the data map (nested values as JSON, a string holding an object
	// parsed, none → empty); data that is not an object sends nothing.
	@Test
	public void trackAppsFlyerData() {
		int before = logs("AppsFlyerLib", Log.INFO).size();
		openXUI(11, "{\"eventName\":\"e1\",\"data\":{\"n\":{\"k\":1}}}");
		openXUI(11, "{\"eventName\":\"e2\",\"data\":\"{\\\"lv\\\":5}\"}");
		openXUI(11, "{\"eventName\":\"e3\"}");
		openXUI(11, "{\"eventName\":\"e4\",\"data\":[1]}");
		openXUI(11, "{\"eventName\":\"e5\",\"data\":5}");
		List<String> sent = logs("AppsFlyerLib", Log.INFO);
		assertEquals("[trackEvent e1 {n={\"k\":1}}, trackEvent e2 {lv=5}, trackEvent e3 {}]",
				sent.subList(before, sent.size()).toString());
	}
}
