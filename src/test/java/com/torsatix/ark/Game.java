package com.torsatix.ark;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivik.krgames.sdk.KRFuncSdk;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android does in a fresh process and drives it as the engine does. Every
 * test shares one JVM, so the KR SDK's once-per-process init is made to run again.
 */
public final class Game {
	private Game() {
	}

	/** The game activity created, before start/resume, with the SDK not yet initialised. */
	public static ActivityController<appGame> created() {
		ReflectionHelpers.setField(KRFuncSdk.getInstance(), "hasInit", false);
		return Robolectric.buildActivity(appGame.class).create();
	}

	/** Brings a created game on screen and lets the SDK splash and init run (virtual time). */
	public static appGame shown(ActivityController<appGame> c) {
		c.start().postCreate(null).resume().visible();
		idle(10);
		return c.get();
	}

	public static appGame start() {
		return shown(created());
	}

	public static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The engine's call, then what it posted to the main thread. */
	public static void openXUI(int code, String param) {
		GL2JNILib.OpenXUI(code, param);
		idle(0);
	}

	/** The views of a type under v, depth first. */
	public static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The messages logged under a tag. */
	public static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}
}
