// Stand-in for the Facebook Android SDK's CallbackManager: hands activity results to the login
// or share handler registered for their request code.
package com.facebook;

import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

public class CallbackManager {

    /** What LoginManager and ShareDialog register to read their activity's result. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<ResultHandler> handlers = new SparseArray<ResultHandler>();

    private CallbackManager() {
    }

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public void unregister(int requestCode) {
        handlers.remove(requestCode);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        Log.i("CallbackManager", "onActivityResult: " + requestCode + " " + resultCode + ", handled " + (handler != null));
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
