// Stand-in for Google Play Games' GamesClient: only where popups are shown.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient {

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        Log.i("GamesClient", "setViewForPopups: " + view);
    }
}
