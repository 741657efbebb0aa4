/*
 * Thin wrappers over android.util.Log that tag each message with the calling file's name and
 * prefix the message with the caller's method and line. Each public method captures a stack trace,
 * and generateTag stores the caller's details in static fields, which createLog then reads to
 * build the text. isDebuggable returns true for every level, so every call writes to the log.
 * Because the caller details are static fields shared by all threads, two threads logging at once
 * can swap each other's tag or prefix.
 */
package com.torsatix.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Written by generateTag and read by createLog straight afterwards, within one public logging
	 * call.
	 */
	static String mFileName;
	static String mMethodName;
	static int mLineNumber;
	
	/**
	 * The level argument is ignored.
	 */
	public static boolean isDebuggable(int level) {
		return true;
	}

	/**
	 * The trace is created inside the public log method, so element 0 is that method and element 1
	 * is the code that called it.
	 */
	private static void generateTag(StackTraceElement[] sElements) {
		mFileName = sElements[1].getFileName();
		mMethodName = sElements[1].getMethodName();
		mLineNumber = sElements[1].getLineNumber();
	}

	private static String createLog(String log) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(mMethodName);
		buffer.append("(").append(mFileName).append(":").append(mLineNumber)
				.append(")");
		buffer.append(log);

		return buffer.toString();
	}

	/**
	 * 输出详细的log信息
	 * */
	public static void v(String msg) {
		if (LogUtil.isDebuggable(Log.VERBOSE)) {
			// A Throwable is created on every call just to read the caller's position.
			generateTag(new Throwable().getStackTrace());
			Log.v(mFileName, createLog(msg));
		}
	}
	
	public static void v(String msg,Throwable tr) {
		if (LogUtil.isDebuggable(Log.VERBOSE)) {
			generateTag(new Throwable().getStackTrace());
			Log.v(mFileName, createLog(msg),tr);
		}
	}

	/**
	 * debug信息
	 * */
	public static void d(String msg) {
		if (LogUtil.isDebuggable(Log.DEBUG)) {
			generateTag(new Throwable().getStackTrace());
			Log.d(mFileName, createLog(msg));
		}
	}
	
	public static void d(String msg, Throwable tr) {
		if (LogUtil.isDebuggable(Log.DEBUG)) {
			generateTag(new Throwable().getStackTrace());
			Log.d(mFileName, createLog(msg), tr);
		}
	}

	/**
	 * 输出info信息
	 * */
	public static void i(String msg) {
		if (LogUtil.isDebuggable(Log.INFO)) {
			generateTag(new Throwable().getStackTrace());
			Log.i(mFileName, createLog(msg));
		}
	}
	
	public static void i(String msg, Throwable tr) {
		if (LogUtil.isDebuggable(Log.INFO)) {
			generateTag(new Throwable().getStackTrace());
			Log.i(mFileName, createLog(msg), tr);
		}
	}

	/**
	 * 输出警告信息
	 * */
	public static void w(String msg) {
		if (LogUtil.isDebuggable(Log.WARN)) {
			generateTag(new Throwable().getStackTrace());
			Log.w(mFileName, createLog(msg));
		}
	}
	
	public static void w(String msg, Throwable tr) {
		if (LogUtil.isDebuggable(Log.WARN)) {
			generateTag(new Throwable().getStackTrace());
			Log.w(mFileName, createLog(msg), tr);
		}
	}

	/**
	 * 输出错误信息
	 * */
	public static void e(String msg) {
		if (LogUtil.isDebuggable(Log.ERROR)) {
			generateTag(new Throwable().getStackTrace());
			Log.e(mFileName, createLog(msg));
		}
	}
	
	public static void e(String msg, Throwable tr) {
		if (LogUtil.isDebuggable(Log.ERROR)) {
			generateTag(new Throwable().getStackTrace());
			Log.e(mFileName, createLog(msg), tr);
		}
	}

	/**
	 * 输出错误信息
	 * */
	public static void wtf(String msg) {
		if (LogUtil.isDebuggable(Log.ASSERT)) {
			generateTag(new Throwable().getStackTrace());
			Log.wtf(mFileName, createLog(msg));
		}
	}
	
	public static void wtf(String msg, Throwable tr) {
		if (LogUtil.isDebuggable(Log.ASSERT)) {
			generateTag(new Throwable().getStackTrace());
			Log.wtf(mFileName, createLog(msg), tr);
		}
	}
}
