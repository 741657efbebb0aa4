package com.beldafen.superlib.widget;

/**
 * Told, on the UI thread, what was used on a FunWebviewKit panel: "close" for its close button,
 * or the text the page passed to NativePanel.onClick(text).
 */
public interface NativePanelClickEvent {

    void onPanelClick(String event);
}
