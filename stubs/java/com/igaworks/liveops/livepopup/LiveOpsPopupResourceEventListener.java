// Stand-in for the IGAWorks LiveOps SDK's LiveOpsPopupResourceEventListener: whether popup
// resources arrived.
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
    void onReceiveResource(boolean isReceive);
}
