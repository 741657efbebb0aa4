package com.beldafen.superlib.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A full-screen web page panel laid over the activity, with a close button in its top-right
 * corner. Pages reach the game through the JavaScript object NativePanel.
 */
public class FunWebviewKit {

    private static final String TAG = "FunWebviewKit";
    /** Request code of the page's file chooser; the activity result must come back to onFileActivityResult. */
    public static final int FILE_CHOOSER_REQUEST = 99999;
    private static FunWebviewKit webviewKit = new FunWebviewKit();

    private Activity activity;
    private FrameLayout panel;
    private WebView webView;
    private NativePanelClickEvent panelClickEvent;
    private ValueCallback<Uri[]> fileCallback;

    protected FunWebviewKit() {
    }

    public static FunWebviewKit getInstance() {
        return webviewKit;
    }

    /**
     * Builds a new hidden panel over activity, replacing this kit's earlier panel and dropping its
     * click callback.
     */
    public void initWebview(Activity activity) {
        hide();
        this.activity = activity;
        panelClickEvent = null;

        panel = new FrameLayout(activity);
        panel.setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the game under the panel.
        panel.setClickable(true);

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the panel rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                FunWebviewKit.this.activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        webView.addJavascriptInterface(new JsBridge(), "NativePanel");
        panel.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(activity);
        closeButton.setText("X");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                notifyClick("close");
            }
        });
        panel.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        panel.setVisibility(View.GONE);
        activity.addContentView(panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPanelClickEvent(NativePanelClickEvent panelClickEvent) {
        this.panelClickEvent = panelClickEvent;
    }

    /**
     * initWebview must have run first.
     */
    public void show(String url) {
        Log.i(TAG, "show " + url);
        webView.loadUrl(url);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the panel from the activity and frees its web view; nothing happens when none is
     * shown.
     */
    public void hide() {
        if (panel == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) panel.getParent();
        if (parent != null) {
            parent.removeView(panel);
        }
        webView.destroy();
        panel = null;
        webView = null;
    }

    /**
     * Hands the chooser's Uri to the page, or null when the choice was cancelled.
     */
    public void onFileActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        fileCallback = null;
    }

    private void notifyClick(String event) {
        if (panelClickEvent != null) {
            panelClickEvent.onPanelClick(event);
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void onClick(final String event) {
            // The page calls in on a background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyClick(event);
                }
            });
        }
    }
}
