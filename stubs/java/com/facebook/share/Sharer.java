// Stand-in for the Facebook Android SDK's Sharer: only its Result, given to a share's onSuccess.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
