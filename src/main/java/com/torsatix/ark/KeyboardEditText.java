/*
 * Provides a transparent single-line text field placed over the game in an inflated frame layout.
 * KeyboardHandler posts MSG_SHOW and MSG_HIDE to mMsgHandler, which sizes and shows the field or
 * hides it. Every edit copies the full text back into the handler and sends key code 0 to the
 * native side. Enter, back, menu, search and the IME Done action commit the text and pass Enter to
 * the handler, which closes the session.
 */
package com.torsatix.ark;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class KeyboardEditText extends EditText {

	FrameLayout mFrameLayout = null;
	KeyboardHandler mHandler = null;
	/**
	 * Holds the most recently constructed field; the key and text listeners read the text through
	 * it.
	 */
	static KeyboardEditText This = null;
	public static final int MSG_HIDE = 0;
	public static final int MSG_SHOW = 1;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this view, so show
	 * and hide calls posted from KeyboardHandler run there.
	 */
	public Handler mMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE:
				goVisible(false);
				break;

			case MSG_SHOW: {
				// These bundle keys must match the ones KeyboardHandler.show writes.
				String value = msg.getData().getString("value");
				int maxLength = msg.getData().getInt("maxLength");
				boolean isPassword = msg.getData().getBoolean("isPassword");
				int x = msg.getData().getInt("x");
				int y = msg.getData().getInt("y");
				int width = msg.getData().getInt("width");
				int height = msg.getData().getInt("height");
				String fontName = msg.getData().getString("fontName");
				int fontSize = msg.getData().getInt("fontSize");
				int fontColor = msg.getData().getInt("fontColor");
				Log.w("9fun", "KeyboardEditText::Msg_Show");
				show(value, maxLength, isPassword, x, y, width, height,
						fontName, fontSize, fontColor);
			}
				break;
			}
		}
	};

	public KeyboardEditText(Context context, KeyboardHandler owner) {
		super(context);

		mHandler = owner;
		This = this;
		// The frame fills the activity's content area and stays GONE until goVisible(true).
		mFrameLayout = (FrameLayout) appGame.This.getLayoutInflater().inflate(
				R.layout.textfield, null);
		ViewGroup.LayoutParams layparamsText = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (mFrameLayout != null) {
			appGame.This.addContentView(mFrameLayout, layparamsText);
		}

		mFrameLayout.setVisibility(View.GONE);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Alpha 0 leaves the background fully transparent, so the game shows through. Text stays
		// opaque white until show applies fontColor.
		int color = Color.argb(0, 255, 255, 255);
		setBackgroundColor(color);
		setTextColor(Color.argb(255, 255, 255, 255));
		setGravity(Gravity.LEFT | Gravity.TOP);

		setPadding(1, 1, 1, 1);
		mFrameLayout.addView(this, p);

		setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter, back, menu and search all commit the text and are reported as Enter,
				// which hides the field. Returning false lets the event continue.
				if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
						&& (mHandler != null)) {
					mHandler.setValue(This.getText().toString());
					mHandler.onKey(0, KeyEvent.KEYCODE_ENTER);
				}
				return false;
			}

		});
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_DONE && mHandler != null) {
					mHandler.setValue(KeyboardEditText.this.getText().toString());
					mHandler.onKey(0, KeyEvent.KEYCODE_ENTER);
				}
				return false;
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mHandler.setValue(This.getText().toString());
				GL2JNILib.onKeyPressed(0);
			}
		});

	}

	/**
	 * Focus goes to the frame and then to the field. The focus listener set in KeyboardHandler
	 * opens or closes the soft keyboard in response.
	 */
	public void goVisible(boolean visible) {

		if (visible) {
			mFrameLayout.setVisibility(View.VISIBLE);
			mFrameLayout.requestFocus();
			requestFocus();
		} else {
			mFrameLayout.setVisibility(View.GONE);

		}
	}

	public void show(String value, int maxLength, boolean isPassword, int x,
			int y, int width, int height, String fontName, int fontSize,
			int fontColor) {
		// With fontSize 0 this defaults to 20. A box shorter than 36 shrinks it in proportion, so
		// height 18 with size 20 gives 10 before screen scaling.
		float fontdx = 20;
		if(fontSize != 0)
		{
			fontdx = fontSize;
		}
		float nowMw,nowMh;
		Log.w("9fun", "--keyboard show " + " x=" + x + " y=" + y + " widht="
				+ width + " height=" + height);
		
		// Layout values are in a 960x640 design space, and the smaller axis factor is used so the
		// box fits. On 1920x1080, scaleX is 2 and scaleY is 1.6875, so height scaling applies and
		// width 200 becomes 337.5, rounded to 338 px.
		final float scaleX = appGame.DM.widthPixels / 960.0f;
		final float scaleY = appGame.DM.heightPixels / 640.0f;	
		boolean bscaleX;
		
		if(scaleX < scaleY)
		{
			bscaleX = true;
		}else
		{
			bscaleX = false;
		}

		if(height < 36)
		{
			fontdx = fontdx * height / 36;
		}
		if (bscaleX) {			
			nowMw =  (appGame.DM.widthPixels * width) / 960.0f;
			nowMh =  (appGame.DM.widthPixels * height) / 960.0f;
			fontdx = (appGame.DM.widthPixels * fontdx) / 960.0f;
		} else {
			nowMw =  (appGame.DM.heightPixels * width) / 640.0f;
			nowMh =  (appGame.DM.heightPixels * height) / 640.0f;
			fontdx = (appGame.DM.heightPixels * fontdx) / 640.0f;
		}
		mFrameLayout.setPadding(x, y, 0, 0);
		this.setWidth((int)(0.5f + nowMw));
		this.setHeight((int)(0.5f + nowMh));
		// Converts pixels to dip with integer division. A 33.75 px font at 480 dpi gives 5400 /
		// 480 = 11.
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((int)(160.0f * fontdx) / appGame.DM.densityDpi));	
		this.setTextColor(fontColor);	
		this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);
		if (isPassword) {
			this.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

		} else {
			this.setInputType(InputType.TYPE_CLASS_TEXT);
			this.setTransformationMethod(SingleLineTransformationMethod
					.getInstance());
		}
		this.setFilters(new EnglishCharFilter[]{new EnglishCharFilter(maxLength * 2)});
		this.setEnabled(true);
		this.setText(value, BufferType.NORMAL);
		goVisible(true);

		// Places the cursor at the end of the text, capped at maxLength: value "hello" with max 3
		// puts it at 3.
		int cursor = maxLength;
		if (value.length() < cursor) {
			cursor = value.length();
		}
		this.setSelection(cursor);

	}

	/**
	 * Sees keys before the input method does, so back still commits the text. Returning false lets
	 * normal handling continue.
	 */
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
				&& (mHandler != null)) {
			mHandler.setValue(this.getText().toString());
			mHandler.onKey(0, KeyEvent.KEYCODE_ENTER);
		}
		return false;
	}
};
