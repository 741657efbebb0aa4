package com.beldafen.superlib.widget;

/**
 * The notice page: a FunWebviewKit panel of its own, so it does not replace the web page panel.
 */
public class NoticeView extends FunWebviewKit {

    private static NoticeView noticeView = new NoticeView();

    public static NoticeView getInstance() {
        return noticeView;
    }
}
