// Stand-in for the IGAWorks LiveOps SDK's LiveOpsPopupEventListener: popup button events.
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupEventListener {
    void onPopupClick();

    void onCancelPopupBtnClick();
}
