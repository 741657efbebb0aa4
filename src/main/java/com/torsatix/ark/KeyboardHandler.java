/*
 * Keeps the text and state of one keyboard input session for the native side, backed by one
 * KeyboardEditText. show records the parameters and posts MSG_SHOW. hide acts once per session,
 * notifying native code and posting MSG_HIDE. mRequired marks an open session, and mIsPressReturn
 * marks one that has been closed.
 */
package com.torsatix.ark;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHandler {

	String mValue;
	boolean mRequired;
	int mMaxLength;
	boolean mIsPassword;
	boolean mIsPressReturn;
	KeyboardEditText mEditTextCtrl;
	int mX, mY, mW, mH;

	public KeyboardHandler() {
		mValue = "";
		mIsPassword = false;
		// Building the field needs appGame.This, so the activity must exist before the first
		// handler is created.
		mEditTextCtrl = new KeyboardEditText(appGame.This, this);
		mEditTextCtrl.setFocusable(true);
		mEditTextCtrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					((InputMethodManager) appGame.This
							.getSystemService(Activity.INPUT_METHOD_SERVICE))
							.showSoftInput(v, 0);
				else
					((InputMethodManager) appGame.This
							.getSystemService(Activity.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(mEditTextCtrl.getWindowToken(), 0);
			}
		});
		mRequired = false;
		mIsPressReturn = false;
		mMaxLength = 250;
		mX = 0;
		mY = 0;
		mW = 100;
		mH = 50;
		// Reassigned by every construction, each time with the same bytes of VALID_KEYS.
		VALID_KEYS_VALUES = VALID_KEYS.getBytes();
	}

	public void show(String value, int max, boolean isPassword, int x, int y,
			int width, int height, String fontName, int fontSize, int fontColor) {
		// Max length is taken only on a session's first show. show(max 10) followed by show(max
		// 20) without a hide still sends 10.
		if (!mRequired) {
			mRequired = true;
			mIsPressReturn = false;
			mMaxLength = max;
		}
		mValue = value;
		mX = x;
		mY = y;
		mW = width;
		mH = height;
		mIsPassword = isPassword;
		Message msg = new Message();
		msg.what = KeyboardEditText.MSG_SHOW;
		Bundle bundle = new Bundle();
		bundle.putString("value", value);
		bundle.putInt("maxLength", mMaxLength);
		bundle.putBoolean("isPassword", isPassword);
		bundle.putInt("x", mX);
		bundle.putInt("y", mY);
		bundle.putInt("width", mW);
		bundle.putInt("height", mH);
		bundle.putString("fontName", fontName);
		bundle.putInt("fontSize", fontSize);
		bundle.putInt("fontColor", fontColor);
		msg.setData(bundle);
		mEditTextCtrl.mMsgHandler.sendMessage(msg);
	}

	/**
	 * Only the first hide after a session opens acts. Clearing mRequired lets the next show start
	 * a fresh session, and repeated hides are ignored.
	 */
	public void hide() {
		if (mIsPressReturn == false) {

			mRequired = false;
			mIsPressReturn = true;
			GL2JNILib.onKeyPressed(0);
			mEditTextCtrl.mMsgHandler
					.sendEmptyMessage(KeyboardEditText.MSG_HIDE);
		}
	}

	/**
	 * Enter, back, menu and search close the field. Delete removes the last character. Other
	 * positive characters are appended only while below mMaxLength.
	 */
	public void onKey(int keychar, int keycode) {
		if ((keycode == KeyEvent.KEYCODE_ENTER) || keycode == KeyEvent.KEYCODE_BACK
				|| keycode == KeyEvent.KEYCODE_MENU || keycode == KeyEvent.KEYCODE_SEARCH)
		{
			Log.w("9fun", "-----onKey return!!!!----");
			hide();
		} else if (keycode == KeyEvent.KEYCODE_DEL) {
			if (mValue.length() > 0)
				mValue = mValue.substring(0, mValue.length() - 1);
		} else if (mValue.length() < mMaxLength && keychar > 0) {
			// A positive keychar is appended as a UTF-16 code unit, so 65 adds 'A'.
			mValue += (char) keychar;
		}
	}

	public boolean isReturn() {
		return mIsPressReturn;
	}

	public boolean isRequired() {
		return mRequired;
	}

	static public final String VALID_KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.#$&*_-+/\\|";
	static public byte VALID_KEYS_VALUES[];

	public void setValue(String value) {
		mValue = value;
	}

	public String getValue() {
		return mValue;
	}

	public void setMaxLength(int max) {
		mMaxLength = max;
	}

	public void reset() {
		mValue = "";
	}

	/**
	 * Clears the text first. The hide then acts only if a session is open.
	 */
	public void onPause() {
		reset();
		hide();
	}

	public void onResume() {

	}

}
